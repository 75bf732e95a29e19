// Stand-in for Google Mobile Ads' internal ad overlay; library internals only compile against it.
package overlay;

import android.app.Activity;

public class AdOverlay {
    public Activity activity;
}
