// Stand-in for Play Billing's internal purchases-query Callable: the store owns no purchases, so it answers code 0 with none.
package app.alribex.tasks;

import app.alribex.billing.AppStore;
import app.alribex.billing.Status;
import callbacks.ActionCallback;
import java.util.ArrayList;
import java.util.concurrent.Callable;

public class AuthListener implements Callable {
    private final ActionCallback callback;

    public AuthListener(AppStore store, ActionCallback callback) { this.callback = callback; }

    public Object call() {
        callback.onResult(new Status(0), new ArrayList());
        return null;
    }
}
