// Stand-in for the Play Billing internal immutable list u; u.l is the empty one.
package com.google.android.gms.internal.play_billing;

import java.util.ArrayList;

public class u extends ArrayList {
    public static final u l = new u();
}
