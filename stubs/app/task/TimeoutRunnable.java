// Stand-in for WorkManager's WorkTimer.WorkTimerRunnable; library internals only compile against it.
package app.task;

public class TimeoutRunnable implements Runnable {
    public TimeoutRunnable(WorkTimer timer, String workSpecId) {}

    @Override
    public void run() {}
}
