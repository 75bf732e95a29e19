// Stand-in for Play Billing's ProductDetails.SubscriptionOfferDetails.
package app.alribex.billing;

import java.util.List;

public class CacheSlot {
    public static class Group { public List items; }

    public String key, qualifier, offerToken;
    public Group group;
}
