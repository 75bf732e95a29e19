// Stand-in for Google Mobile Ads' internal value listener (ExoPlayer); library internals only compile against it.
package app.alribex.listeners;

public interface ValueListener {
    void onValue(int value);
}
