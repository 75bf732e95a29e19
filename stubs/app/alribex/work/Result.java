// Stand-in for WorkManager's ListenableWorker.Result; library internals only compile against it.
package app.alribex.work;

public abstract class Result {
}
