// Stand-in for the UMP internal background executor D_2.
package com.google.android.gms.internal.consent_sdk;

import java.util.concurrent.Executor;

public class D_2 implements Executor {
    public void execute(Runnable task) { new Thread(task).start(); }
}
