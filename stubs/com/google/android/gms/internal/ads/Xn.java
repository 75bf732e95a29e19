// Stand-in for Google Mobile Ads' internal class Xn (event reporter); library internals only compile against it.
package com.google.android.gms.internal.ads;

import java.util.Map;

public class Xn {
    public Map a;

    public void b(Map params) {
    }
}
