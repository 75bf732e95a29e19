// Stand-in for Google Mobile Ads' internal logger; library internals only compile against it.
package y0;

public class i_2 {
    public static void c(String message) {
    }

    public static void g(String message) {
    }

    public static void i(String message, Throwable error) {
    }

    public static void k(String message, Throwable error) {
    }
}
