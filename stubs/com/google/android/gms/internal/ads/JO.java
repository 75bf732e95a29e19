// Stand-in for Google Mobile Ads' internal class JO (ExoPlayer metrics); library internals only compile against it.
package com.google.android.gms.internal.ads;

import android.media.metrics.LogSessionId;

public class JO {
    public static boolean p(LogSessionId id) {
        return false;
    }
}
