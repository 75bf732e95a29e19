// Stand-in for Google Mobile Ads' internal class ad (adapter factory); library internals only compile against it.
package com.google.android.gms.internal.ads;

public class ad {
}
