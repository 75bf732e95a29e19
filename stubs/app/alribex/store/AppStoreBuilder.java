// Stand-in for Play Billing's BillingClient.Builder: the built client's BroadcastManager holds the purchases-updated listener.
package app.alribex.store;

import android.content.Context;
import app.alribex.billing.AppStore;

public class AppStoreBuilder {
    public Object listener, callback;

    public AppStoreBuilder(Context context) {}

    public AppStore build() {
        AppStore store = new AppStore();
        store.broadcastManager.listener = listener;
        return store;
    }
}
