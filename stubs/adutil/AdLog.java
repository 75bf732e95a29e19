// Stand-in for Google Mobile Ads' internal logger; library internals only compile against it.
package adutil;

public class AdLog {
    public static void warn(String message, Throwable error) {
    }

    public static void debug(String message) {
    }

    public static void error(String message, Throwable error) {
    }

    public static void logError(String message, Throwable error) {
    }
}
