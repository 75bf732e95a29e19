// Stand-in for Play Billing's BillingFlowParams.ProductDetailsParams.
package app.alribex.billing;

import app.alribex.workimpl.LoginTask;

/**
 * Copies only the details; Play Billing's ProductDetailsParams also keeps the builder's offer
 * token.
 */
public class ProductParams {
    public LookupTable details;

    public ProductParams(LoginTask builder) { details = (LookupTable) builder.details; }
}
