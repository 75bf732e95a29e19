// Stand-in for Google Mobile Ads' AdLoader; library internals only compile against it.
package adsapi;

import android.content.Context;

public class AdLoaderWrapper {
    public Context context;
    public Loader loader;

    public static class Loader {
        public void loadAd(Object request) {
        }
    }
}
