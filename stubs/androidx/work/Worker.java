// Stand-in for WorkManager's Worker; library internals only compile against it.
package androidx.work;

import com.google.common.util.concurrent.ListenableFuture;
import app.alribex.work.Result;
import futures.SettableResult;

public class Worker {
    public SettableResult m;

    public Result doWork() { return null; }

    public ListenableFuture startWork() { return null; }
}
