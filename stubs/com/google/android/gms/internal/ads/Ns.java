// Stand-in for the minified Play Services callable Ns; library internals only compile against it.
package com.google.android.gms.internal.ads;

public class Ns {
    public Object call() { return null; }
}
