// Stand-in for Google Mobile Ads' internal class gg (ad view host); library internals only compile against it.
package com.google.android.gms.internal.ads;

public class gg {
    public kg x;
}
