// Stand-in for Play Services' Preconditions; library internals only compile against it.
package checks;

public class Checks {
    public static void notNull(Object value) {}
}
