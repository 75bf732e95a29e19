// Stand-in for Google Mobile Ads' internal class p3 (app open loader); library internals only compile against it.
package com.google.android.gms.internal.ads;

import android.content.Context;

public class p3 {
    public p3(Context context, String unitId, Object request, Lo callback) {
    }

    public void b() {
    }
}
