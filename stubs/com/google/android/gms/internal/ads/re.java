// Stand-in for Google Mobile Ads' internal class re (error reporter); library internals only compile against it.
package com.google.android.gms.internal.ads;

import android.content.Context;

public class re {
    public static re a(Context context) {
        return new re();
    }

    public void b(String where, Throwable error) {
    }
}
