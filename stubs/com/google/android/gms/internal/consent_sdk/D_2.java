// Stand-in for the UMP internal executor D_2; library internals only compile against it.
package com.google.android.gms.internal.consent_sdk;

import java.util.concurrent.Executor;

public class D_2 implements Executor {
    public void execute(Runnable task) {}
}
