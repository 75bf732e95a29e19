// Stand-in for Google Mobile Ads' internal class c7 (click signal exception); library internals only compile against it.
package com.google.android.gms.internal.ads;

public class c7 extends Exception {
}
