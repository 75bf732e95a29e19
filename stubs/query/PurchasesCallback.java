// Stand-in for Play Billing's PurchasesResponseListener.
package query;

import app.alribex.billing.Status;
import java.util.List;

public interface PurchasesCallback {
    void onResult(Status status, List purchases);
}
