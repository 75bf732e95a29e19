// Stand-in for Google Mobile Ads' IObjectWrapper; library internals only compile against it.
package wrap;

public interface WrappedObject {
}
