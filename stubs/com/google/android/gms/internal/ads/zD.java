// Stand-in for Google Mobile Ads' internal class zD (reference); library internals only compile against it.
package com.google.android.gms.internal.ads;

public class zD {
}
