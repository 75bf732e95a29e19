// Stand-in for Google Mobile Ads' internal class k0_2 (ExoPlayer wrapper); library internals only compile against it.
package com.google.android.gms.internal.ads;

public class k0_2 {
    public KN b;
}
