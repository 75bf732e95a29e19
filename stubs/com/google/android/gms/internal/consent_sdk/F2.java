// Stand-in for the UMP internal string helper F2 (concatenation).
package com.google.android.gms.internal.consent_sdk;

public class F2 {
    public static String h(String a, String b) { return a + b; }

    public static String n(String a, String b) { return a + b; }

    public static String i(String a, String b, String c) { return a + b + c; }
}
