// Stand-in for Google Mobile Ads' internal class mn (queued item); library internals only compile against it.
package com.google.android.gms.internal.ads;

public class mn {
}
