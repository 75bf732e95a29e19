// Stand-in for Google Mobile Ads' internal class jf (reward verification options); library internals only compile against it.
package com.google.android.gms.internal.ads;

public class jf {
    public jf(String userId, String customData) {
    }
}
