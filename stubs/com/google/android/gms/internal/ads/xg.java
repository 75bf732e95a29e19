// Stand-in for Google Mobile Ads' internal class xg (overlay host); library internals only compile against it.
package com.google.android.gms.internal.ads;

public class xg {
    public kg n;
}
