// Stand-in for AndroidX Lifecycle's minified Lifecycle i_2; library internals only compile against it.
package androidx.lifecycle;

public class i_2 {
    public void d(d observer) {}
}
