// Stand-in for Google Mobile Ads' internal class X9 (flags); library internals only compile against it.
package com.google.android.gms.internal.ads;

import android.content.Context;

public class X9 {
    public static T9 oc, id;

    public static void a(Context context) {
    }
}
