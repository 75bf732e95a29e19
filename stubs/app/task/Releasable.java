// Stand-in for WorkManager's SerialExecutor release hook; library internals only compile against it.
package app.task;

public interface Releasable {
    void release();
}
