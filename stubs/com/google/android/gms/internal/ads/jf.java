// Stand-in for Google Mobile Ads' internal class jf (server-side verification options: user id and custom data).
package com.google.android.gms.internal.ads;

public class jf {
    public final String userId, customData;

    public jf(String userId, String customData) {
        this.userId = userId;
        this.customData = customData;
    }
}
