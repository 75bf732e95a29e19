// Stand-in for the UMP internal consent form k_2: a plain dialog whose either answer is kept and dismisses it.
package com.google.android.gms.internal.consent_sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import consentlisteners.FormDoneListener;

public class k_2 {
    public boolean n;

    public void a(Activity activity, FormDoneListener listener) {
        DialogInterface.OnClickListener answer = (dialog, which) -> {
            Z0_2.answered = true;
            listener.onFormDone();
        };
        new AlertDialog.Builder(activity).setTitle("Reklam tercihlerin")
                .setMessage("Reklamların sana göre seçilmesi için verilerinin kullanılmasına izin veriyor musun?")
                .setCancelable(false).setPositiveButton("Kabul et", answer).setNegativeButton("Reddet", answer).show();
    }

    public void b(n_2 onLoad, z2 onError) { onLoad.a(this); }
}
