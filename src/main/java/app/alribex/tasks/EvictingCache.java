package app.alribex.tasks;

import android.util.Pair;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

// Access-ordered map that records each evicted entry's key and path in the owning CacheManager.
public final class EvictingCache extends LinkedHashMap {
    public final CacheManager cache;

    public EvictingCache(CacheManager cache) {
        // The true flag makes reads move an entry to the end, so the eldest entry is the least
        // recently accessed.
        super(16, 0.75f, true);
        Objects.requireNonNull(cache);
        this.cache = cache;
    }

    @Override
    public final boolean removeEldestEntry(Map.Entry entry) {
        CacheManager cache = this.cache;
        synchronized (cache) {
            int size = size();
            int maxSize = cache.maxSize;
            boolean evict = false;
            if (size > maxSize) {
                cache.evictedPaths.add(new Pair<>((String) entry.getKey(), ((CacheEntry) entry.getValue()).path));
                if (size() > cache.maxSize) {
                    evict = true;
                }
                return evict;
            }
        }
        return false;
    }
}
