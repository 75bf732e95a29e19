// Stand-in for Google Mobile Ads' internal cache manager; library internals only compile against it.
package app.alribex.tasks;

import com.google.android.gms.internal.ads.Sn;

import java.util.ArrayDeque;
import java.util.List;

public class CacheManager {
    public int maxSize;
    public List evictedPaths;

    public void transfer(Sn item, ArrayDeque queue, String name) {
    }
}
