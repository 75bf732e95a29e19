// Stand-in for Google Mobile Ads' FullScreenContentCallback.
package n0;

public abstract class t_2 {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(k_2 error) {
    }
}
