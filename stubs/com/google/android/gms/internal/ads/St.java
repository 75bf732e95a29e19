// Stand-in for Google Mobile Ads' internal class St (ExoPlayer constants); library internals only compile against it.
package com.google.android.gms.internal.ads;

public class St {
    public static String a;
}
