/*
 * Receives the result of the rewarded ad request started by a TimeoutRunnable and reads the
 * dialog, activity and key from that owner. On a load error it closes the waiting dialog and tells
 * the user no ad is available. On success it passes the user hash and key to the ad, attaches the
 * reward callbacks and shows the ad.
 */
package app.alribex.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.RemoteException;

import callbacks.RewardEarnedListener;

import com.google.android.gms.internal.ads.Ye;
import com.google.android.gms.internal.ads.hf;
import com.google.android.gms.internal.ads.jf;

public final class AdLoadCallback extends J0.b_2 {
    public final TimeoutRunnable owner;

    public AdLoadCallback(TimeoutRunnable owner) {
        this.owner = owner;
    }

    @Override
    public final void a(n0.k_2 loadAdError) {
        TimeoutRunnable timeoutRunnable = owner;
        ((AlertDialog) timeoutRunnable.dialog).dismiss();
        AppUtils.showMessage((Activity) timeoutRunnable.target, "Şu an gösterilecek reklam yok, biraz sonra tekrar dene.");
    }

    @Override
    public final void b(Object obj) {
        hf ad = (hf) obj;
        TimeoutRunnable timeoutRunnable = owner;
        Object target = timeoutRunnable.target;
        Activity activity = (Activity) target;
        // If the activity is already finishing, the loaded ad is dropped and nothing is shown.
        if (!activity.isFinishing()) {
            ((AlertDialog) timeoutRunnable.dialog).dismiss();
            String str = timeoutRunnable.key;
            String userHash = CardRepository.getUserHash(activity);
            Ye service = ad.a;
            if (service != null) {
                try {
                    service.I0(new jf(userHash, str));
                } catch (RemoteException e) {
                    y0.i_2.k("#007 Could not call remote method.", e);
                }
            }
            // RewardCallback and RewardEarnedListener share this one-element array; RewardCallback
            // confirms the reward only when its first slot is true.
            boolean[] zArr = {false};
            RewardCallback paidEventListener = new RewardCallback(this, zArr);
            ad.c.h = paidEventListener;
            ad.b(activity, new RewardEarnedListener(9, zArr));
        }
    }
}
