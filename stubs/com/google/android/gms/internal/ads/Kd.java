// Stand-in for Google Mobile Ads' internal class Kd (signal fetcher); library internals only compile against it.
package com.google.android.gms.internal.ads;

import android.content.Context;

public class Kd {
    public static w6 c(Context context, String packageName, String versionCode) {
        return null;
    }
}
