// Stand-in for WorkManager's Operation.State; library internals only compile against it.
package app.alribex.base;

public abstract class Logger {
}
