// Stand-in for UMP's consent information (Z0_2): ads may be requested and privacy options are not required,
// unless the system property alribex.ump=eea is set; then consent is required until the form is answered
// (the answer is kept for the process), and privacy options are required after that.
package com.google.android.gms.internal.consent_sdk;

import consentrequest.ConsentRequestSettings;

public class Z0_2 {
    public static boolean answered;
    public b_2 b;
    public o_2 c;
    public final Object e = new Object();
    public boolean h;
    public ConsentRequestSettings i;

    public static boolean eea() { return "eea".equals(System.getProperty("alribex.ump")); }

    public boolean a() { return !eea() || answered; }

    public int b() { return eea() && answered ? 3 : 2; }

    public boolean c() { return false; }
}
