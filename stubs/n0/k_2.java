// Stand-in for Google Mobile Ads' ad error (LoadAdError).
package n0;

public class k_2 {
}
