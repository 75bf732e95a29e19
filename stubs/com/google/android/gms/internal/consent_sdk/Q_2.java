// Stand-in for the UMP internal executor holder Q_2; library internals only compile against it.
package com.google.android.gms.internal.consent_sdk;

import java.util.concurrent.Executor;

public class Q_2 {
    public Executor a;
}
