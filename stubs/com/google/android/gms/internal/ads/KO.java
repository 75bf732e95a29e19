// Stand-in for Google Mobile Ads' internal class KO (ExoPlayer metrics); library internals only compile against it.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.media.metrics.PlaybackSession;

public class KO {
    public PlaybackSession k;

    public KO(Context context, PlaybackSession session) {
        k = session;
    }
}
