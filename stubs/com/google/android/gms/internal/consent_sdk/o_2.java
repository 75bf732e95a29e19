// Stand-in for the UMP internal consent-form holder o_2; library internals only compile against it.
package com.google.android.gms.internal.consent_sdk;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

public class o_2 {
    public d3 a;
    public Executor b;
    public AtomicReference c, d;

    public void a() {}
}
