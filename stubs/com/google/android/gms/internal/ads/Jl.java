// Stand-in for Google Mobile Ads' internal class Jl (ExoPlayer listener set); library internals only compile against it.
package com.google.android.gms.internal.ads;

public class Jl {
    public int a;
    public Object b, c, e;

    public void d(int value) {
    }
}
