// Stand-in for Google Mobile Ads' internal class WK (ExoPlayer log); library internals only compile against it.
package com.google.android.gms.internal.ads;

public class WK {
    public static void t(String tag, String message) {
    }
}
