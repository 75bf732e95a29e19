// Stand-in for the UMP internal client b_2, which the app also uses as WorkManager's WorkSpecDao; consent reports ads allowed.
package com.google.android.gms.internal.consent_sdk;

import android.content.Context;

public class b_2 {
    private static b_2 instance;
    public Object a, b, c = new D_2(), d, e = d3.a(new o_2()), f, g = d3.a(new z_2()), h = d3.a(new Z0_2()), i;

    public static synchronized b_2 p(Context context) {
        if (instance == null) instance = new b_2();
        return instance;
    }

    public x_2 s(Object request) { return null; }

    public int e(String id) { return 0; }

    public model.WorkSpec getWorkSpec(String id) { return null; }
}
