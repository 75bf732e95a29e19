// Stand-in for Google Mobile Ads' internal class w6 (signal result); library internals only compile against it.
package com.google.android.gms.internal.ads;

public class w6 {
    public boolean a0() {
        return false;
    }

    public String v0() {
        return null;
    }

    public boolean z0() {
        return false;
    }

    public Info A0() {
        return null;
    }

    public static class Info {
        public boolean A() {
            return false;
        }

        public long B() {
            return 0;
        }
    }
}
