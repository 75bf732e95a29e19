// Stand-in for the UMP internal consent form k_2; library internals only compile against it.
package com.google.android.gms.internal.consent_sdk;

import android.app.Activity;
import consentlisteners.FormDoneListener;

public class k_2 {
    public boolean n;

    public void a(Activity activity, FormDoneListener listener) {}

    public void b(n_2 onLoad, z2 onError) {}
}
