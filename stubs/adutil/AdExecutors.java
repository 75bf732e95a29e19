// Stand-in for Google Mobile Ads' internal executors; library internals only compile against it.
package adutil;

import java.util.concurrent.Executor;

public class AdExecutors {
    public static Executor shared, background;
}
