// Stand-in for Google Mobile Ads' internal class yr (ExoPlayer session holder); library internals only compile against it.
package com.google.android.gms.internal.ads;

public class yr {
    public Object i;
}
