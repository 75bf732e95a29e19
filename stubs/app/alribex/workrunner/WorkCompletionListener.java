// Stand-in for WorkManager's ExecutionListener; library internals only compile against it.
package app.alribex.workrunner;

public interface WorkCompletionListener {
    void onWorkDone(String workSpecId, boolean succeeded);
}
