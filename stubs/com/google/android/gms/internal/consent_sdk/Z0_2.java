// Stand-in for UMP's consent information (Z0_2): ads may be requested, privacy options not required.
package com.google.android.gms.internal.consent_sdk;

import consentrequest.ConsentRequestSettings;

public class Z0_2 {
    public b_2 b;
    public o_2 c;
    public final Object e = new Object();
    public boolean h;
    public ConsentRequestSettings i;

    public boolean a() { return true; }

    public int b() { return 2; }

    public boolean c() { return false; }
}
