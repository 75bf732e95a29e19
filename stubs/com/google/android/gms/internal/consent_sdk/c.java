// Stand-in for the UMP internal form component c; its client's fields are only passed on.
package com.google.android.gms.internal.consent_sdk;

public class c {
    public b_2 a = new b_2();
}
