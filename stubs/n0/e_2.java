// Stand-in for Google Mobile Ads' ad request builder (AdRequest.Builder).
package n0;

public class e_2 {
    public e_2(int kind) {
    }
}
