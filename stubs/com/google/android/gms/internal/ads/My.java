// Stand-in for Google Mobile Ads' internal class My (ExoPlayer checks); library internals only compile against it.
package com.google.android.gms.internal.ads;

public class My {
    public static void v(Object condition) {
    }
}
