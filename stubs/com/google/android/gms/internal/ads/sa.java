// Stand-in for Google Mobile Ads' internal class sa (flags); library internals only compile against it.
package com.google.android.gms.internal.ads;

public class sa {
    public static T9 g;
}
