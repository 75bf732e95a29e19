// Stand-in for Google Mobile Ads' internal class wa (flags); library internals only compile against it.
package com.google.android.gms.internal.ads;

public class wa {
    public static T9 a, b;
}
