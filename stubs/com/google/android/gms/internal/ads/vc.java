// Stand-in for Google Mobile Ads' internal class vc (interstitial loader); library internals only compile against it.
package com.google.android.gms.internal.ads;

import android.content.Context;

import adcallback.AdLoadListener;

public class vc {
    public vc(Context context, String unitId) {
    }

    public void c(Object request, AdLoadListener listener) {
    }
}
