// Stand-in for WorkManager's Worker; library internals only compile against it.
package androidx.work;

import app.alribex.future.ListenableResult;
import app.alribex.work.Result;
import futures.SettableResult;

public class Worker {
    public SettableResult m;

    public Result doWork() { return null; }

    public ListenableResult startWork() { return null; }
}
