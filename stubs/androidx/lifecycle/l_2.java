// Stand-in for AndroidX Lifecycle's minified LiveData observer wrapper l_2; library internals only compile against it.
package androidx.lifecycle;

public class l_2 {
}
