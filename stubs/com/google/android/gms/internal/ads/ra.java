// Stand-in for Google Mobile Ads' internal class ra (flags); library internals only compile against it.
package com.google.android.gms.internal.ads;

public class ra {
    public static T9 b;
}
