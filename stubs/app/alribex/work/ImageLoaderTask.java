// Stand-in for WorkManager's Result.Failure; library internals only compile against it.
package app.alribex.work;

public class ImageLoaderTask extends Result {
}
