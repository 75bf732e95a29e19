// Stand-in for the Play Billing internal list helper q_2.
package com.google.android.gms.internal.play_billing;

import java.util.ArrayList;
import java.util.List;

public class q_2 {
    public static o_2 i;

    public static List j(List list) { return new ArrayList(list); }
}
