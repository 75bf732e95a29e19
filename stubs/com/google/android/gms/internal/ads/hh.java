// Stand-in for Google Mobile Ads' internal class hh (event listener); library internals only compile against it.
package com.google.android.gms.internal.ads;

public class hh extends wc {
}
