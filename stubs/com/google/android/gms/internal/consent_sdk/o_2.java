// Stand-in for the UMP internal consent-form holder o_2: c holds the form the consent update offers, d the loaded form.
package com.google.android.gms.internal.consent_sdk;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

public class o_2 {
    public d3 a = d3.a(new c());
    public Executor b = Runnable::run;
    public AtomicReference c = new AtomicReference(), d = new AtomicReference();

    public void a() {}
}
