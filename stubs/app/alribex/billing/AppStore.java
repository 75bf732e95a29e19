// Stand-in for Play Billing's BillingClient: it connects but never sells.
package app.alribex.billing;

import android.app.Activity;
import android.os.Handler;
import app.alribex.tasks.LikeStateUpdate;
import app.alribex.ui.AdCallbackStub;
import app.alribex.ui.AuthSession;
import app.alribex.ui.LoginTask;
import com.google.android.gms.internal.play_billing.u;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public class AppStore {
    public static class BroadcastManager { public Object listener; }

    public BroadcastManager broadcastManager = new BroadcastManager();
    private boolean ready;

    public boolean isReady() { return ready; }

    public void connect(LoginTask l) {
        ready = true;
        l.onBillingSetupFinished(new Status(0));
    }

    public void queryProducts(AuthSession params, AuthSession listener) {
        listener.onProductDetailsResponse(new Status(4), u.l);
    }

    public void acknowledge(LikeStateUpdate params, AdCallbackStub listener) {}

    public Status launchPurchase(Activity activity, PurchaseParams params) { return new Status(3); }

    public static Future runWithTimeout(Callable task, long timeoutMs, Runnable onTimeout, Handler handler, Executor executor) { return null; }

    public Handler getHandler() { return null; }

    public Executor getExecutor() { return null; }

    public Status timeoutResult() { return billing.Constants.timeoutStatus; }

    public void logResult(int a, int b, Status status) {}

    public void y(int a, int b, Status status) {}

    public void r(int a) {}

    public void q(int a, Status status) {}
}
