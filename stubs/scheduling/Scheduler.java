// Stand-in for kotlinx.coroutines' coroutine dispatcher; library internals only compile against it.
package scheduling;

import concurrent.TaskChain;

public class Scheduler {
    public void schedule(TaskChain chain, Runnable task) {
    }
}
