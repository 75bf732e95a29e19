// Stand-in for Guava's ListenableFuture as used by WorkManager; library internals only compile against it.
package app.alribex.future;

import java.util.concurrent.Executor;

public interface ListenableResult {
    void addListener(Runnable listener, Executor executor);
}
