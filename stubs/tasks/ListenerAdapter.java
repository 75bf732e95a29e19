// Stand-in for Play Services' task success/cancel listener adapter; library internals only compile against it.
package tasks;

import java.util.concurrent.Executor;

public class ListenerAdapter {
    public ListenerAdapter(Executor executor, TaskListener listener, int kind) {}
}
