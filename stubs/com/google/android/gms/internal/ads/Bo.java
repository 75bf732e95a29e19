// Stand-in for Google Mobile Ads' internal class Bo (init listener); library internals only compile against it.
package com.google.android.gms.internal.ads;

public class Bo {
    public Bo(adclient.AdsInitManager manager) {
    }
}
