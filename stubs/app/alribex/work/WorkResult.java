// Stand-in for the result type of WorkManager's WorkerWrapper; library internals only compile against it.
package app.alribex.work;

public class WorkResult {
}
