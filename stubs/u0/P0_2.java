// Stand-in for a Google Mobile Ads internal loader; library internals only compile against it.
package u0;

public class P0_2 {
    public x_2 h;
}
