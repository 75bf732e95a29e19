// Stand-in for the UMP internal Runnable m_2; library internals only compile against it.
package com.google.android.gms.internal.consent_sdk;

import consentlisteners.FormDoneListener;

public class m_2 implements Runnable {
    public m_2(FormDoneListener listener, int kind) {}

    public void run() {}
}
