// Stand-in for the UMP internal class x_2; library internals only compile against it.
package com.google.android.gms.internal.consent_sdk;

public class x_2 {}
