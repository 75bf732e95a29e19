// Stand-in for Play Billing's AcknowledgePurchaseParams.
package app.alribex.tasks;

public class LikeStateUpdate {
    public String purchaseToken;
}
