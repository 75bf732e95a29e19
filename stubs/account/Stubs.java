// Stand-in for a Play Services binder-stub constant holder; library internals only compile against it.
package account;

public class Stubs {
    public static int VERSION;
}
