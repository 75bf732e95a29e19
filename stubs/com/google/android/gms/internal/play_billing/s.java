// Stand-in for the Play Billing internal logger s; library internals only compile against it.
package com.google.android.gms.internal.play_billing;

public class s {
    public static void h(String tag, String message) {}
}
