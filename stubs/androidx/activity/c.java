// Stand-in for AndroidX Activity's minified ComponentActivity helper c; library internals only compile against it.
package androidx.activity;

public class c {
    public static void d(c component) {}
}
