// Stand-in for Google Mobile Ads' internal class Qf (overlay host); library internals only compile against it.
package com.google.android.gms.internal.ads;

public class Qf {
    public Object c;
}
