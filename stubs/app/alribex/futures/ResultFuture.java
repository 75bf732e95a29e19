// Stand-in for WorkManager's SettableFuture as seen by WorkerWrapper; library internals only compile against it.
package app.alribex.futures;

import java.util.concurrent.ExecutionException;

public class ResultFuture {
    public Object get() throws InterruptedException, ExecutionException { return null; }

    public void setFuture(Object future) {}

    public void setException(Throwable error) {}
}
