// Stand-in for Google Mobile Ads' internal class T9 (flag); library internals only compile against it.
package com.google.android.gms.internal.ads;

public class T9 {
    public Object r() {
        return null;
    }
}
