// Stand-in for Play Billing's BillingClient: it connects, lists the one subscription's offers with prices from a
// small catalogue, launches a purchase that the user never pays (cancelled), and owns no purchases.
package app.alribex.billing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import app.alribex.store.CacheItem;
import app.alribex.tasks.LikeStateUpdate;
import app.alribex.ui.AdCallbackStub;
import app.alribex.ui.AuthSession;
import app.alribex.ui.LoginTask;
import app.alribex.ui.TaskRunner;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import org.json.JSONObject;

public class AppStore {
    public static class BroadcastManager { public Object listener; }

    /** The subscription's offers (base plan ids as the app names them) and their prices. */
    private static final String[][] CATALOGUE = {{"aylik", "64,99 TL"}, {"yillik", "549,99 TL"}};

    public BroadcastManager broadcastManager = new BroadcastManager();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Executor executor = task -> new Thread(task).start();
    private boolean ready;

    public boolean isReady() { return ready; }

    public void connect(LoginTask l) {
        ready = true;
        l.onBillingSetupFinished(new Status(0));
    }

    public void queryProducts(AuthSession params, AuthSession listener) {
        LookupTable details = new LookupTable();
        details.json = new JSONObject();
        details.slots = new ArrayList<>();
        for (String[] offer : CATALOGUE) {
            CacheItem price = new CacheItem();
            price.value = offer[1];
            CacheSlot slot = new CacheSlot();
            slot.key = offer[0];
            slot.offerToken = "teklif-" + offer[0];
            slot.group = new CacheSlot.Group();
            slot.group.items = new ArrayList<>(Collections.singletonList(price));
            details.slots.add(slot);
        }
        listener.onProductDetailsResponse(new Status(0), Collections.singletonList(details));
    }

    public void acknowledge(LikeStateUpdate params, AdCallbackStub listener) {}

    /** The flow starts, and the purchases-updated listener then hears that the user cancelled (code 1). */
    public Status launchPurchase(Activity activity, PurchaseParams params) {
        handler.post(new TaskRunner(9, new Status(1), this));
        return new Status(0);
    }

    public static Future runWithTimeout(Callable task, long timeoutMs, Runnable onTimeout, Handler handler, Executor executor) {
        FutureTask future = new FutureTask(task);
        executor.execute(future);
        return future;
    }

    public Handler getHandler() { return handler; }

    public Executor getExecutor() { return executor; }

    public Status timeoutResult() { return billing.Constants.timeoutStatus; }

    public void logResult(int a, int b, Status status) {}

    public void y(int a, int b, Status status) {}

    public void r(int a) {}

    public void q(int a, Status status) {}
}
