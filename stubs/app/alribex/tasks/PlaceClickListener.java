// Stand-in for Google Mobile Ads' internal query cache; library internals only compile against it.
package app.alribex.tasks;

import android.util.Pair;

import java.util.HashMap;
import java.util.Map;

public class PlaceClickListener {
    public Map cachedByCookie;
    public HashMap pendingByCookie;

    public void deliver(CachedQuery query, Pair callback, boolean cached) {
    }
}
