// Stand-in for Google Mobile Ads' internal class KN (ExoPlayer); library internals only compile against it.
package com.google.android.gms.internal.ads;

public class KN {
    public Holder h;

    public static class Holder {
        public Jl I;
    }
}
