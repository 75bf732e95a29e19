// Stand-in for a Google Mobile Ads callback taking an ad error.
package n0;

public abstract class b_2 {
    public void b(k_2 error) {
    }
}
