// Stand-in for the UMP internal consent error n0_2; library internals only compile against it.
package com.google.android.gms.internal.consent_sdk;

public class n0_2 extends Exception {
    public n0_2(String message, int code) { super(message); }

    public Object a() { return null; }
}
