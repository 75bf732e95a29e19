// Stand-in for Play Billing's internal BillingResult constants.
package billing;

import app.alribex.billing.Status;

public class Constants {
    public static Status timeoutStatus = new Status(-3);
}
