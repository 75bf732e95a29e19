// Stand-in for Play Services' Preconditions helper used in account resolution; library internals only compile against it.
package account;

public class AccountResolver {
    public static void checkNotNull(Object value) {}
}
