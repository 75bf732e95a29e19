// Stand-in for Google Mobile Ads' internal class zz (counter); library internals only compile against it.
package com.google.android.gms.internal.ads;

public class zz {
    public void b(int count) {
    }
}
