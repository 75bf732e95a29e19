// Stand-in for Google Mobile Ads' internal class BO (ExoPlayer listener); library internals only compile against it.
package com.google.android.gms.internal.ads;

public class BO {
    public void b(int value) {
    }

    public void d(int value) {
    }

    public void f(int value) {
    }
}
