// Stand-in for Google Mobile Ads' internal class Nu (status reporter); library internals only compile against it.
package com.google.android.gms.internal.ads;

public class Nu {
    public void b(Object status) {
    }
}
