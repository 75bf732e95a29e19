// Stand-in for WorkManager's ForegroundInfo; library internals only compile against it.
package work;

public class ForegroundInfo {
}
