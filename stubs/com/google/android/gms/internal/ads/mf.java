// Stand-in for Google Mobile Ads' internal class mf (rewarded interstitial loader); library internals only compile against it.
package com.google.android.gms.internal.ads;

import android.content.Context;

public class mf {
    public mf(Context context, String unitId) {
    }

    public void b(Object request, Lo callback) {
    }
}
