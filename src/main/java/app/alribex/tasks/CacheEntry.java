/*
 * Holds a timestamp, a path and a tag set; the constructor keeps the given set by reference,
 * without copying it.
 */
package app.alribex.tasks;

import java.util.HashSet;

public final class CacheEntry {
    public final Long timestamp;
    public final String path;
    public final HashSet tags;

    public CacheEntry(Long timestamp, String path, HashSet tags) {
        this.timestamp = timestamp;
        this.path = path;
        this.tags = tags;
    }
}
