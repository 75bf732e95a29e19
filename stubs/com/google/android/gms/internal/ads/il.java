// Stand-in for Google Mobile Ads' internal class il (listener); library internals only compile against it.
package com.google.android.gms.internal.ads;

public interface il {
}
