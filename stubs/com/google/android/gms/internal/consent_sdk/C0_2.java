// Stand-in for the UMP internal consent-update listener C0_2; library internals only compile against it.
package com.google.android.gms.internal.consent_sdk;

import consentlisteners.ConsentReadyListener;
import consentlisteners.ConsentUpdateListener;

public class C0_2 implements ConsentUpdateListener, ConsentReadyListener {
    public C0_2(Z0_2 info) {}

    public void onConsentUpdated() {}

    public void onConsentReady() {}
}
