// Stand-in for Google Mobile Ads' internal class Vd (native ad): the texts the ad slot shows; e() destroys it.
package com.google.android.gms.internal.ads;

public class Vd {
    public final String headline, body, callToAction, advertiser;

    public Vd(String headline, String body, String callToAction, String advertiser) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.advertiser = advertiser;
    }

    public void e() {
    }
}
