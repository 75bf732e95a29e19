// Stand-in for Play Services' Feature; library internals only compile against it.
package app.alribex.common;

public class Feature {
}
