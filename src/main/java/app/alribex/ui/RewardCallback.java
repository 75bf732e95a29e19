package app.alribex.ui;

import android.app.Activity;

import app.alribex.tasks.BackgroundTask;

/**
 * Full-screen callback of the rewarded ad. The one-element flag array is shared with
 * RewardEarnedListener; once the ad closes with the reward earned, the reward is confirmed with
 * the server.
 */
public final class RewardCallback extends n0.t_2 {
    public final AdLoadCallback parent;
    public final boolean[] flag;

    public RewardCallback(AdLoadCallback parent, boolean[] flag) {
        this.parent = parent;
        this.flag = flag;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        TimeoutRunnable owner = parent.owner;
        if (flag[0]) {
            new Thread(new BackgroundTask((Activity) owner.target, owner.key, owner.extra, null, 9)).start();
        }
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(n0.k_2 adError) {
        AppUtils.showMessage((Activity) parent.owner.target, "Reklam gösterilemedi, biraz sonra tekrar dene.");
    }
}
