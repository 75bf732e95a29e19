// Stand-in for WorkManager's WorkerParameters.RuntimeExtras; library internals only compile against it.
package app.alribex.extras;

public class LaunchExtras {
}
