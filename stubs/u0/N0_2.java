// Stand-in for a Google Mobile Ads internal loader; library internals only compile against it.
package u0;

public class N0_2 {
    public P0_2 h;
}
