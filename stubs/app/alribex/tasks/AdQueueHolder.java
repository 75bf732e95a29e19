// Stand-in for Google Mobile Ads' internal ad queue holder; library internals only compile against it.
package app.alribex.tasks;

import com.google.android.gms.internal.ads.eu;

public class AdQueueHolder {
    public eu queue;
}
