// Stand-in for the UMP internal client b_2, which the app also uses as WorkManager's WorkSpecDao.
// p() wires the consent entry point (h: the consent information, e: the form holder, g: the event log)
// and the client that requests consent updates (the consent information's b).
package com.google.android.gms.internal.consent_sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import processing.ConsentProcessor;

public class b_2 {
    private static b_2 instance;
    public Object a, b, c, d, e, f, g, h, i;

    public static synchronized b_2 p(Context context) {
        if (instance == null) {
            b_2 client = new b_2();
            client.b = new Handler(Looper.getMainLooper());
            client.c = new D_2();
            g_2 store = new g_2();
            store.b = context.getApplicationContext().getSharedPreferences("ump", Context.MODE_PRIVATE);
            client.d = store;
            o_2 forms = new o_2();
            client.e = forms;
            client.f = new n_2();
            client.g = new ConsentProcessor();
            client.h = new Q_2();
            client.i = new z_2();
            Z0_2 info = new Z0_2();
            info.b = client;
            info.c = forms;
            instance = new b_2();
            instance.e = d3.a(forms);
            instance.g = d3.a(client.i);
            instance.h = d3.a(info);
        }
        return instance;
    }

    public x_2 s(Object request) { return null; }

    public int e(String id) { return 0; }

    public model.WorkSpec getWorkSpec(String id) { return null; }
}
