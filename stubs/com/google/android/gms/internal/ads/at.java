// Stand-in for Google Mobile Ads' internal class at (ExoPlayer handler); library internals only compile against it.
package com.google.android.gms.internal.ads;

import android.os.Handler;

public class at {
    public Handler a;

    public void e(Object message) {
    }
}
