// Stand-in for Google Mobile Ads' internal class Lo (load callback); library internals only compile against it.
package com.google.android.gms.internal.ads;

public class Lo {
}
