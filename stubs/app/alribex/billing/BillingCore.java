// Stand-in for Play Billing's internal BillingClientImpl helpers; library internals only compile against them.
package app.alribex.billing;

import app.alribex.tasks.LikeStateUpdate;
import app.alribex.ui.AdCallbackStub;
import app.alribex.ui.AuthSession;

public class BillingCore {
    public static void runQuery(BillingCore core, AuthSession params, AuthSession listener) {}

    public static void runAcknowledge(BillingCore core, LikeStateUpdate params, AdCallbackStub listener) {}
}
