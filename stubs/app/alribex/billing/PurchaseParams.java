// Stand-in for Play Billing's BillingFlowParams.
package app.alribex.billing;

import java.util.ArrayList;
import java.util.List;

public class PurchaseParams {
    public boolean fromPackage;
    public String accountId;
    public Object updateParams;
    public ArrayList extraList;
    public List productList;
}
