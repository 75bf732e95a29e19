// Stand-in for Google Mobile Ads' internal class Vd (native ad); the app only destroys it.
package com.google.android.gms.internal.ads;

public class Vd {
    public void e() {
    }
}
