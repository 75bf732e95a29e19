// Stand-in for Play Billing's ProductDetails.
package app.alribex.billing;

import java.util.ArrayList;
import org.json.JSONObject;

public class LookupTable {
    public static class Offer { public String token; }

    public ArrayList<CacheSlot> slots;
    public JSONObject json;

    public Offer offer() { return null; }
}
