// Stand-in for Google Mobile Ads' internal class Zn (listener); library internals only compile against it.
package com.google.android.gms.internal.ads;

public interface Zn {
    void k(Object listener);
}
