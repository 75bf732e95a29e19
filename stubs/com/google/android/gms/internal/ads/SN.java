// Stand-in for Google Mobile Ads' internal class SN (ExoPlayer analytics); library internals only compile against it.
package com.google.android.gms.internal.ads;

public class SN {
    public void v1(KO listener) {
    }
}
