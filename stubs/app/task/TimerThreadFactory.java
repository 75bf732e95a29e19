// Stand-in for WorkManager's WorkTimer thread factory; library internals only compile against it.
package app.task;

import java.util.concurrent.ThreadFactory;

public class TimerThreadFactory implements ThreadFactory {
    public int threadCount;

    @Override
    public Thread newThread(Runnable runnable) { return null; }
}
