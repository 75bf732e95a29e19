// Stand-in for Play Billing's BillingClient.Builder.
package app.alribex.store;

import android.content.Context;
import app.alribex.billing.AppStore;

public class AppStoreBuilder {
    public Object listener, callback;

    public AppStoreBuilder(Context context) {}

    public AppStore build() { return new AppStore(); }
}
