// Stand-in for Google Mobile Ads' internal class Ju (status builder); library internals only compile against it.
package com.google.android.gms.internal.ads;

public class Ju {
    public void k(String message) {
    }

    public void b(boolean ready) {
    }

    public Object n() {
        return null;
    }
}
