// Stand-in for Google Mobile Ads' internal class fa (custom tab host); library internals only compile against it.
package com.google.android.gms.internal.ads;

public class fa {
    public Un d;
}
