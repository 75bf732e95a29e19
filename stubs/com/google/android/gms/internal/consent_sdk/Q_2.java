// Stand-in for the UMP internal executor holder Q_2: runs on the main thread.
package com.google.android.gms.internal.consent_sdk;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class Q_2 {
    public Executor a = new Handler(Looper.getMainLooper())::post;
}
