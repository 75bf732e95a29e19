// Stand-in for Google Mobile Ads' internal class wc (event listener); library internals only compile against it.
package com.google.android.gms.internal.ads;

import java.util.HashMap;

public class wc {
    public void d(String name, HashMap params) {
    }
}
