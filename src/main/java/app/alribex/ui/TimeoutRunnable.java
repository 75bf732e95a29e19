/*
 * Serves two unrelated jobs, picked by which constructor runs, and keeps their differing arguments
 * in shared Object fields. Kind 0 repeats every 400 ms until ad consent is ready or 8 seconds have
 * passed. It then either gives up with a message or requests a rewarded ad, using an
 * AdLoadCallback that reads this object's dialog, activity and key. Kind 1 handles a timeout for a
 * named ad adapter and acts only if its pending result is not yet done.
 */
package app.alribex.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.SystemClock;

import com.google.android.gms.internal.ads.Ju;
import com.google.android.gms.internal.ads.Nu;
import com.google.android.gms.internal.ads.Zf;
import com.google.android.gms.internal.ads.hf;
import com.google.android.gms.internal.ads.uo;

public final class TimeoutRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object lock;
    public final Object dialog;
    public final String key;
    public final long startTime;
    public final Object extra;

    public TimeoutRunnable(long startTime, Zf dialog, uo target, Ju extra, Object lock, String key) {
        kind = 1;
        this.target = target;
        this.lock = lock;
        this.dialog = dialog;
        this.key = key;
        this.startTime = startTime;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                Activity activity = (Activity) target;
                // A finishing activity ends the polling silently.
                if (!activity.isFinishing()) {
                    // Wait up to 8 seconds for ad consent, polling every 400 ms
                    if (AppUtils.consentReady || System.currentTimeMillis() - startTime >= 8000) {
                        if (!AppUtils.consentReady) {
                            ((AlertDialog) dialog).dismiss();
                            AppUtils.showMessage(activity, "Reklamlar için izin gerekli. Profilim'den reklam gizlilik seçeneklerini açabilirsin.");
                            return;
                        }
                        n0.e_2 adRequest = new n0.e_2(1);
                        hf.a(activity, "ca-app-pub-0000000000000000/0000000000", new n0.f_2(adRequest), new AdLoadCallback(this));
                        return;
                    }
                    // Not ready yet: the runnable in the array's first slot is posted on the
                    // window's view 400 ms later, about 20 checks over 8 seconds.
                    activity.getWindow().getDecorView().postDelayed(((Runnable[]) lock)[0], 400L);
                    return;
                }
                return;
            default:
                uo status = (uo) target;
                Object lockObject = lock;
                Zf future = (Zf) dialog;
                String adapterName = key;
                long start = startTime;
                Ju builder = (Ju) extra;
                // Holding the shared lock makes the done check and the timeout reporting a single
                // step for any other code that locks the same object.
                synchronized (lockObject) {
                    if (!future.h.isDone()) {
                        // Elapsed time since startTime in milliseconds, cast to int.
                        status.d(adapterName, (int) (SystemClock.elapsedRealtime() - start), "Timeout.", false);
                        status.l.c(adapterName, "timeout");
                        status.o.f(adapterName, "timeout");
                        Nu reporter = status.p;
                        builder.k("Timeout");
                        builder.b(false);
                        reporter.b(builder.n());
                        future.a(Boolean.FALSE);
                    }
                }
                return;
        }
    }

    public TimeoutRunnable(Activity target, long startTime, Runnable[] lock, AlertDialog dialog, String key, DispatchRunnable extra) {
        kind = 0;
        this.target = target;
        this.startTime = startTime;
        this.lock = lock;
        this.dialog = dialog;
        this.key = key;
        this.extra = extra;
    }
}
