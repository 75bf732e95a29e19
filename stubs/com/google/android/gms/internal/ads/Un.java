// Stand-in for Google Mobile Ads' internal class Un (event builder source); library internals only compile against it.
package com.google.android.gms.internal.ads;

public class Un {
    public oe a() {
        return null;
    }
}
