// Stand-in for WorkManager's WorkTimer.TimeLimitExceededListener; library internals only compile against it.
package timeout;

public interface TimeoutListener {
}
