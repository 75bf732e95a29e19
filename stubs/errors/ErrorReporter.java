// Stand-in for kotlinx.coroutines' exception handler; library internals only compile against it.
package errors;

public class ErrorReporter {
    public static void report(Throwable error, Object context) {
    }
}
