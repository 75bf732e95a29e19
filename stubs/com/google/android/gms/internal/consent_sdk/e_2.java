// Stand-in for the UMP internal provider e_2; library internals only compile against it.
package com.google.android.gms.internal.consent_sdk;

public class e_2 {
    public e_2(z2 source, int kind) {}
}
