// Stand-in for Google Mobile Ads' internal cached query; library internals only compile against it.
package app.alribex.tasks;

public class CachedQuery {
    public long expiresAt;
}
