// Stand-in for the UMP internal form callback/loader n_2; library internals only compile against it.
package com.google.android.gms.internal.consent_sdk;

import android.app.Activity;
import consentlisteners.FormDoneListener;
import consentrequest.ConsentRequestSettings;
import formfactory.FormFactory;

public class n_2 {
    public n_2(Activity activity, FormDoneListener listener) {}

    public n_2(d3 provider, FormFactory factory) {}

    public Object b(Activity activity, ConsentRequestSettings settings) throws n0_2 { return null; }
}
