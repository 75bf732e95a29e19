// Stand-in for the UMP internal action handler F_2; library internals only compile against it.
package com.google.android.gms.internal.consent_sdk;

import java.util.concurrent.Executor;

public class F_2 {
    public Executor a() { return null; }
}
