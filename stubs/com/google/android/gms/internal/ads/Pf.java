// Stand-in for Google Mobile Ads' internal class Pf (app settings); library internals only compile against it.
package com.google.android.gms.internal.ads;

public class Pf {
    public String e;
    public long f;

    public Pf(String json, long updatedAt) {
        e = json;
        f = updatedAt;
    }
}
