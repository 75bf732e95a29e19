// Stand-in for Google Mobile Ads' internal class Y0_2 (timing recorder); library internals only compile against it.
package com.google.android.gms.internal.ads;

public class Y0_2 {
    public static void b(Un source, String name, long millis) {
    }
}
