// Stand-in for the UMP internal component c; library internals only compile against it.
package com.google.android.gms.internal.consent_sdk;

public class c {
    public b_2 a;
}
