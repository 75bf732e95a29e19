package app.alribex.ui;

import app.alribex.billing.Status;

import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * Billing glue chosen by kind: 10 is the purchases-updated listener, 11 the acknowledge listener,
 * 12 and 13 parameter placeholders. Only kind 10 has behaviour, through notifyPurchases.
 */
public final class AdCallbackStub {
    public final int kind;

    public AdCallbackStub(int kind) {
        this.kind = kind;
    }

    /**
     * Code 0 hands every purchase to UiHelper.handlePurchase for the screen that started the
     * flow; any other code (cancelled or failed) tells that screen the payment did not complete.
     */
    public static void notifyPurchases(Status status, List purchases) {
        if (status.code == 0) {
            if (purchases != null) {
                for (Object purchase : purchases) {
                    UiHelper.handlePurchase(UiHelper.currentActivity, (Purchase) purchase, UiHelper.session);
                }
            }
        } else if (UiHelper.session != null) {
            UiHelper.currentActivity.runOnUiThread(new app.alribex.work.TaskRunnable(25, UiHelper.session));
        }
    }
}
