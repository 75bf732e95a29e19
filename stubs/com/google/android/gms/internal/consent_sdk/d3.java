// Stand-in for the UMP internal provider d3; holds one value.
package com.google.android.gms.internal.consent_sdk;

public class d3 {
    private final Object value;

    private d3(Object value) { this.value = value; }

    public static d3 a(Object value) { return new d3(value); }

    public Object c() { return value; }
}
