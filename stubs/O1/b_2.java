// Stand-in for a minified logging helper O1.b_2; library internals only compile against it.
package O1;

public class b_2 {
    public static void f(String tag, String message, Throwable error) {}
}
