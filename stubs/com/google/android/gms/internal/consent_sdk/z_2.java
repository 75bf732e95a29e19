// Stand-in for the UMP internal event logger z_2; library internals only compile against it.
package com.google.android.gms.internal.consent_sdk;

import java.util.Queue;
import java.util.concurrent.atomic.AtomicReference;

public class z_2 {
    public AtomicReference f, i;

    public void a(Queue queue, int a, int b, String message) {}
}
