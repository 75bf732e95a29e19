package app.alribex.ui;

import app.alribex.billing.Status;
import app.alribex.tasks.BackgroundTask;

/**
 * Kind 12 is the billing connection listener given to AppStore.connect: exactly one of onSuccess
 * and onFail runs. Kind 13 waits for the plan prices before a purchase (BackgroundTask 7).
 */
public final class LoginTask implements ResultHandler {
    public final int kind;
    public final Runnable onSuccess;
    public final Runnable onFail;
    public final BackgroundTask task;

    public LoginTask(Runnable onSuccess, Runnable onFail, int kind, boolean unused) {
        this.kind = kind;
        this.onSuccess = onSuccess;
        this.onFail = onFail;
        this.task = null;
    }

    public LoginTask(int kind, BackgroundTask task, Runnable onSuccess) {
        this.kind = kind;
        this.task = task;
        this.onSuccess = onSuccess;
        this.onFail = null;
    }

    public final void onBillingSetupFinished(Status result) {
        if (result.code == 0) {
            onSuccess.run();
        } else if (onFail != null) {
            onFail.run();
        }
    }

    /**
     * Kind 13: with product details loaded the purchase goes ahead; without them the fallback in
     * task.second shows why Google Play payment is not available.
     */
    @Override
    public final void onResult(String monthlyPrice, String yearlyPrice) {
        if (UiHelper.lookup != null) {
            onSuccess.run();
        } else {
            ((Runnable) task.second).run();
        }
    }
}
