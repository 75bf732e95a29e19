// Stand-in for Google Mobile Ads' internal class JN (ExoPlayer event); library internals only compile against it.
package com.google.android.gms.internal.ads;

public class JN {
    public JN(int value) {
    }
}
