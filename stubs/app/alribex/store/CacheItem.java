// Stand-in for Play Billing's ProductDetails.PricingPhase.
package app.alribex.store;

public class CacheItem {
    public String value;
}
