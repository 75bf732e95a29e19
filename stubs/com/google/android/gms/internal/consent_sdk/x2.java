// Stand-in for the UMP internal error-posting Runnable x2; library internals only compile against it.
package com.google.android.gms.internal.consent_sdk;

import consentlisteners.ConsentReadyListener;

public class x2 implements Runnable {
    public x2(ConsentReadyListener listener, n0_2 error, int kind) {}

    public void run() {}
}
