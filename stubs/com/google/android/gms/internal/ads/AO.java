// Stand-in for Google Mobile Ads' internal class AO (ExoPlayer event time); library internals only compile against it.
package com.google.android.gms.internal.ads;

public class AO {
}
