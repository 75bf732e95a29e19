// Stand-in for a Google Mobile Ads internal initializer; library internals only compile against it.
package u0;

import com.google.android.gms.internal.ads.oc;

public class Q0_2 {
    public oc h;
}
