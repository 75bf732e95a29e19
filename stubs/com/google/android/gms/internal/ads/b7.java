// Stand-in for Google Mobile Ads' internal class b7 (ExoPlayer format); library internals only compile against it.
package com.google.android.gms.internal.ads;

public class b7 {
}
