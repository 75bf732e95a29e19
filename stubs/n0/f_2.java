// Stand-in for Google Mobile Ads' ad request (AdRequest).
package n0;

public class f_2 {
    public f_2(e_2 builder) {
    }
}
