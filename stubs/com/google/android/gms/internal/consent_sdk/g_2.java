// Stand-in for the UMP internal consent store g_2; library internals only compile against it.
package com.google.android.gms.internal.consent_sdk;

import android.content.SharedPreferences;

public class g_2 {
    public SharedPreferences b;
}
