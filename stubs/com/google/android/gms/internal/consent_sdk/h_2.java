// Stand-in for the UMP internal Runnable h_2; library internals only compile against it.
package com.google.android.gms.internal.consent_sdk;

public class h_2 implements Runnable {
    public h_2(int kind, Object target) {}

    public void run() {}
}
