// Stand-in for Google Mobile Ads' internal class FO (ExoPlayer analytics); library internals only compile against it.
package com.google.android.gms.internal.ads;

public class FO {
    public void u(Object event, int type, CO listener) {
    }

    public Object y() {
        return null;
    }
}
