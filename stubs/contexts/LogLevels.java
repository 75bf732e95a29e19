// Stand-in for kotlinx.coroutines' empty coroutine context; library internals only compile against it.
package contexts;

public class LogLevels {
    public static Object level;
}
