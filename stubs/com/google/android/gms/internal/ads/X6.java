// Stand-in for the minified Play Services task listener queue X6; library internals only compile against it.
package com.google.android.gms.internal.ads;

public class X6 {
    public void b(Object listener) {}
}
