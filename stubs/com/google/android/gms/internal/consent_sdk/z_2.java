// Stand-in for the UMP internal event logger z_2: two queues of events.
package com.google.android.gms.internal.consent_sdk;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicReference;

public class z_2 {
    public AtomicReference f = new AtomicReference(new ConcurrentLinkedQueue()), i = new AtomicReference(new ConcurrentLinkedQueue());

    public void a(Queue queue, int a, int b, String message) {}
}
