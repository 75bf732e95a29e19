// Stand-in for Google Mobile Ads' ObjectWrapper unwrapping; library internals only compile against it.
package wrap;

public class Wrappers {
    public static Object unwrap(WrappedObject wrapped) {
        return null;
    }
}
