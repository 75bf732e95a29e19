// Stand-in for Play Services' Objects.equal helper; library internals only compile against it.
package app.alribex.util;

public class Equality {
    public static boolean areEqual(Object a, Object b) { return false; }
}
