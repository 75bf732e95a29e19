// Stand-in for Google Mobile Ads' internal class oe (signal/event builder); library internals only compile against it.
package com.google.android.gms.internal.ads;

import android.content.Context;

import app.alribex.signals.SignalCallback;

public class oe {
    public oe(int kind, Context context, Object details) {
    }

    public void m(SignalCallback callback) {
    }

    public void q(String key, String value) {
    }

    public void r() {
    }
}
