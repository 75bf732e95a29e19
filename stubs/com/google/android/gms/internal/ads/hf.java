// Stand-in for Google Mobile Ads' internal class hf (rewarded ad): loads at once and reports the reward, then the dismissal;
// its verification service keeps the options it is handed.
package com.google.android.gms.internal.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class hf {
    public jf verification;
    public Ye a = options -> verification = options;
    public final Callbacks c = new Callbacks();

    public hf(Context context, String unitId) {
    }

    public static void a(Activity activity, String unitId, n0.f_2 request, J0.b_2 cb) {
        new Handler(Looper.getMainLooper()).post(() -> cb.b(new hf(activity, unitId)));
    }

    public void b(Activity activity, Object rewardListener) {
        if (rewardListener instanceof Runnable) ((Runnable) rewardListener).run();
        if (c.h != null) c.h.onAdDismissedFullScreenContent();
    }

    public void c(Object request, adcallback.AdLoadListener listener) {
    }

    public static class Callbacks {
        public n0.t_2 h;
    }
}
