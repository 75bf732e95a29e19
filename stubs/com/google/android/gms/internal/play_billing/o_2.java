// Stand-in for the Play Billing internal type o_2; library internals only compile against it.
package com.google.android.gms.internal.play_billing;

public class o_2 {}
