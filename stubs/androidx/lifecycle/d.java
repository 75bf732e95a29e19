// Stand-in for AndroidX Lifecycle's minified lifecycle observer d; library internals only compile against it.
package androidx.lifecycle;

public class d {
}
