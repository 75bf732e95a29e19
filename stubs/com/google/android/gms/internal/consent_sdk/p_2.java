// Stand-in for the UMP internal class p_2; library internals only compile against it.
package com.google.android.gms.internal.consent_sdk;

public class p_2 {}
