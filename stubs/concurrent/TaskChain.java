// Stand-in for kotlinx.coroutines' dispatched task queue; library internals only compile against it.
package concurrent;

import scheduling.Scheduler;

public class TaskChain {
    public Scheduler scheduler;

    public Object nextTask() {
        return null;
    }
}
