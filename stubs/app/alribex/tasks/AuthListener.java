// Stand-in for Play Billing's internal purchases-query Callable; library internals only compile against it.
package app.alribex.tasks;

import app.alribex.billing.AppStore;
import callbacks.ActionCallback;
import java.util.concurrent.Callable;

public class AuthListener implements Callable {
    public AuthListener(AppStore store, ActionCallback callback) {}

    public Object call() { return null; }
}
