// Stand-in for the UMP internal Runnable h_2: kind 3 reports a successful consent update to its listener.
package com.google.android.gms.internal.consent_sdk;

import consentlisteners.ConsentUpdateListener;

public class h_2 implements Runnable {
    private final int kind;
    private final Object target;

    public h_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public void run() {
        if (kind == 3) ((ConsentUpdateListener) target).onConsentUpdated();
    }
}
