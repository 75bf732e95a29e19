// Stand-in for the UMP internal main-thread helper E_2; library internals only compile against it.
package com.google.android.gms.internal.consent_sdk;

import android.os.Handler;

public class E_2 {
    public static Handler a;

    public static void a() {}
}
