// Stand-in for Google Mobile Ads' internal class XN (ExoPlayer internal); library internals only compile against it.
package com.google.android.gms.internal.ads;

public class XN {
    public Slot[] h;
    public FO C;

    public static class Slot {
        public Slot a;
        public int i;
    }
}
