// Stand-in for the UMP internal device-id helper A_2; library internals only compile against it.
package com.google.android.gms.internal.consent_sdk;

import android.app.Application;

public class A_2 {
    public static String a(Application application) { return null; }
}
