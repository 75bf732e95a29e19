// Stand-in for WorkManager's Result.Retry; library internals only compile against it.
package app.alribex.work;

public class ProgressListener extends Result {
}
