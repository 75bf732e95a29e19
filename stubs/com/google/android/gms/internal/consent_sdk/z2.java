// Stand-in for the UMP internal multi-purpose provider z2: c() provides a consent form.
package com.google.android.gms.internal.consent_sdk;

public class z2 {
    public d3 i;

    public z2(int kind) {}

    public z2(int kind, Object target) {}

    public void e(Object value) {}

    public Object c() { return new k_2(); }
}
