/*
 * Listens for consent callbacks and starts ad loading through AppUtils.startAdLoading only while
 * consentInfo.a() holds. onConsentReady checks that directly. onConsentUpdated either finishes at
 * once through a ConsentFormCallback or builds a consent form from objects held by the consent
 * client and loads it. Both the load and the error paths end at that same callback, which checks
 * again before loading ads. The two constructors set the same three fields and differ only in
 * parameter order.
 */
package app.alribex.ui;

import android.app.Activity;

import com.google.android.gms.internal.consent_sdk.E_2;
import com.google.android.gms.internal.consent_sdk.Z0_2;
import com.google.android.gms.internal.consent_sdk.b_2;
import com.google.android.gms.internal.consent_sdk.c;
import com.google.android.gms.internal.consent_sdk.d3;
import com.google.android.gms.internal.consent_sdk.e_2;
import com.google.android.gms.internal.consent_sdk.f_2;
import com.google.android.gms.internal.consent_sdk.k_2;
import com.google.android.gms.internal.consent_sdk.n0_2;
import com.google.android.gms.internal.consent_sdk.n_2;
import com.google.android.gms.internal.consent_sdk.o_2;
import com.google.android.gms.internal.consent_sdk.p_2;
import com.google.android.gms.internal.consent_sdk.z2;
import com.google.android.gms.internal.consent_sdk.z_2;

import consentlisteners.ConsentReadyListener;
import consentlisteners.ConsentUpdateListener;
import formfactory.FormFactory;
import formloader.FormLoaderFactory;

import java.util.Queue;

public final class ConsentController implements ConsentReadyListener, ConsentUpdateListener {
    public final Activity activity;
    public final MainActivityTask callback;
    public final Z0_2 consentInfo;

    public ConsentController(Activity activity, Z0_2 consentInfo, MainActivityTask callback) {
        this.activity = activity;
        this.consentInfo = consentInfo;
        this.callback = callback;
    }

    @Override
    public void onConsentReady() {
        if (consentInfo.a()) {
            AppUtils.startAdLoading(activity, callback);
        }
    }

    @Override
    public void onConsentUpdated() {
        ConsentFormCallback onDone = new ConsentFormCallback(this);
        b_2 consentClient = b_2.p(this.activity);

        // Reads the client's current consent info rather than the instance field, so the decision
        // uses fresh state.
        Z0_2 consentInfo = (Z0_2) ((d3) consentClient.h).c();

        if (consentInfo.a()) {
            // No form is needed in this case, so the callback's own check runs immediately.
            onDone.onFormDone();
            return;
        }

        ((Queue) ((z_2) ((d3) consentClient.g).c()).i.get())
                .add(System.currentTimeMillis());

        o_2 formHolder = (o_2) ((d3) consentClient.e).c();

        E_2.a();

        // onLoad and onError carry the same onDone, so success and failure both end in the
        // ad-loading check.
        n_2 onLoad = new n_2(
                this.activity,
                onDone
        );

        // onLoad and onError both hold onDone.
        z2 onError = new z2(3, onDone);

        E_2.a();

        p_2 formBuilder = (p_2) formHolder.c.get();

        // With no builder no form can be made. The error path is notified with code 3 and nothing
        // is loaded.
        if (formBuilder == null) {
            onError.e(new n0_2("No available form can be built.", 3).a());
            return;
        }

        c component = (c) formHolder.a.c();

        b_2 consentActivity = component.a;
        z2 callback = (z2) consentActivity.b;

        // The builder, the component's fields and the two new z2 objects are wired into
        // FormFactory and FormLoaderFactory. FormLoaderFactory is then installed into ack0, from
        // which the form is taken.
        d3 formProvider = d3.a(new e_2(callback, 2));
        z2 setUpOnCancelListener = new z2(8, formBuilder);
        z2 ack0 = new z2(7);

        d3 overrideInitialFormState = (d3) consentActivity.f;
        f_2 formOptions = (f_2) consentActivity.i;
        z2 form2 = (z2) consentActivity.b;
        d3 isDebugLoggingEnabled = (d3) consentActivity.c;

        FormFactory formFactory = new FormFactory(form2, formProvider, overrideInitialFormState, formOptions, ack0,
                isDebugLoggingEnabled);

        n_2 builtForm = new n_2(formProvider, formFactory);

        FormLoaderFactory formLoaderFactory = new FormLoaderFactory(form2, (d3) consentActivity.d, formProvider, isDebugLoggingEnabled, setUpOnCancelListener, builtForm, (d3) consentActivity.g);

        // ack0 may be given its loader only once. A second install throws instead of replacing it.
        if (ack0.i != null) {
            throw new IllegalStateException();
        }

        ack0.i = d3.a(formLoaderFactory);

        k_2 consentForm = (k_2) ack0.c();
        // n is set before b() starts loading, so the load sees it.
        consentForm.n = true;

        consentForm.b(onLoad, onError);
    }

    /**
     * Same fields as the other constructor, with consentInfo first.
     */
    public ConsentController(Z0_2 consentInfo, Activity activity, MainActivityTask callback) {
        this.consentInfo = consentInfo;
        this.activity = activity;
        this.callback = callback;
    }
}
