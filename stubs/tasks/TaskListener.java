// Stand-in for Play Services' task continuation listener; library internals only compile against it.
package tasks;

import java.util.concurrent.Executor;

public class TaskListener {
    public Object target, handle;

    public TaskListener(Executor executor, TaskListener listener) {}

    public void fail(Exception error) {}
}
