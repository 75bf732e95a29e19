/*
 * Schedules a timeout for each work item on a single-thread scheduler and tracks each item's
 * pending runnable and listener in two maps guarded by one lock. startTimer clears any earlier
 * entry for the same id before scheduling a new one. stopTimer works only on the maps; the
 * scheduled runnable itself is not cancelled here.
 */
package app.task;

import app.alribex.work.WorkLogger;

import timeout.TimeoutListener;

import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class WorkTimer {
    public static final String TAG = WorkLogger.createTag("WorkTimer");
    public final HashMap listeners;
    /**
     * Guards both maps so that a runnable and its listener are always added or removed together.
     */
    public final Object lock;
    public final ScheduledExecutorService scheduler;
    public final HashMap timeouts;

    public WorkTimer() {
        TimerThreadFactory threadFactory = new TimerThreadFactory();
        threadFactory.threadCount = 0;
        this.timeouts = new HashMap();
        this.listeners = new HashMap();
        this.lock = new Object();
        this.scheduler = Executors.newSingleThreadScheduledExecutor(threadFactory);
    }

    public final void startTimer(String workSpecId, TimeoutListener timeoutListener) {
        synchronized (this.lock) {
            WorkLogger workLogger = WorkLogger.getInstance();
            workLogger.debug(TAG, "Starting timer for " + workSpecId);
            // Java monitors are reentrant, so calling stopTimer while holding the lock is allowed;
            // restarting an id replaces its earlier runnable and listener.
            stopTimer(workSpecId);
            TimeoutRunnable timeoutRunnable = new TimeoutRunnable(this, workSpecId);
            this.timeouts.put(workSpecId, timeoutRunnable);
            this.listeners.put(workSpecId, timeoutListener);
            // fires after ten minutes
            this.scheduler.schedule(timeoutRunnable, 600000L, TimeUnit.MILLISECONDS);
        }
    }

    public final void stopTimer(String workSpecId) {
        synchronized (this.lock) {
            TimeoutRunnable timeoutRunnable = (TimeoutRunnable) this.timeouts.remove(workSpecId);
            // An id with no pending timeout is a no-op, and its listener entry is left as it is.
            if (timeoutRunnable != null) {
                WorkLogger workLogger = WorkLogger.getInstance();
                workLogger.debug(TAG, "Stopping timer for " + workSpecId);
                this.listeners.remove(workSpecId);
            }
        }
    }
}
