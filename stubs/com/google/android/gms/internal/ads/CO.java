// Stand-in for Google Mobile Ads' internal class CO (ExoPlayer event); library internals only compile against it.
package com.google.android.gms.internal.ads;

public class CO {
    public CO(int kind) {
    }
}
