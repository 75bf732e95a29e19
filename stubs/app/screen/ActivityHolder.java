// Stand-in for Google Mobile Ads' internal activity holder; library internals only compile against it.
package app.screen;

import android.app.Activity;

public class ActivityHolder {
    public int state;
    public Activity activity;
}
