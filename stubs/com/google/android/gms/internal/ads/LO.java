// Stand-in for Google Mobile Ads' internal class LO (ExoPlayer player id); library internals only compile against it.
package com.google.android.gms.internal.ads;

public class LO {
    public yr b;
}
