// Stand-in for Play Billing's BillingFlowParams.ProductDetailsParams.Builder.
package app.alribex.workimpl;

public class LoginTask {
    public Object details;
    public String token;

    public LoginTask(int kind) {}
}
