// Stand-in for Google Mobile Ads' internal class xD (ExoPlayer event); library internals only compile against it.
package com.google.android.gms.internal.ads;

public class xD {
    public xD(int kind, Jl loop, JN job) {
    }
}
