// Stand-in for the UMP internal form callback/loader n_2: builds the update request, and on a loaded form keeps it and shows it.
package com.google.android.gms.internal.consent_sdk;

import android.app.Activity;
import consentlisteners.FormDoneListener;
import consentrequest.ConsentRequestSettings;
import formfactory.FormFactory;

public class n_2 {
    private Activity activity;
    private FormDoneListener listener;

    public n_2() {}

    public n_2(Activity activity, FormDoneListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public n_2(d3 provider, FormFactory factory) {}

    public Object b(Activity activity, ConsentRequestSettings settings) throws n0_2 { return settings; }

    public void a(k_2 form) {
        ((o_2) ((d3) b_2.p(activity).e).c()).d.set(form);
        form.a(activity, listener);
    }
}
