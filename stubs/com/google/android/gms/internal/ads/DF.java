// Stand-in for Google Mobile Ads' internal class DF (reference factory); library internals only compile against it.
package com.google.android.gms.internal.ads;

public class DF {
    public static zD d(mn item) {
        return null;
    }
}
