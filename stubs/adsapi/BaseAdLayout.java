// Stand-in for Google Mobile Ads' BaseAdView; library internals only compile against it.
package adsapi;

import android.content.Context;
import android.view.View;

public class BaseAdLayout extends View {
    public Manager adManager;

    public BaseAdLayout(Context context) {
        super(context);
    }

    public static class Manager {
        public void load(Object request) {
        }
    }
}
