package callbacks;

import android.app.Activity;

import app.alribex.billing.Status;
import app.alribex.tasks.ActionRunnable;
import app.alribex.ui.ListController;
import app.alribex.ui.UiHelper;

import com.android.billingclient.api.Purchase;

import java.util.List;

import query.PurchasesCallback;

/**
 * Result of the owned-purchases query started on resume (ActionRunnable 25): every purchase found
 * is handed to UiHelper.handlePurchase, which has the server check it.
 */
public final class ActionCallback implements PurchasesCallback {
    public final int kind;
    public final ActionRunnable task;

    public ActionCallback(int kind, ActionRunnable task) {
        this.kind = kind;
        this.task = task;
    }

    @Override
    public final void onResult(Status status, List purchases) {
        if (status.code == 0 && purchases != null) {
            for (Object purchase : purchases) {
                UiHelper.handlePurchase((Activity) task.payload, (Purchase) purchase, (ListController) task.context);
            }
        }
    }
}
