// Stand-in for Play Services' RuntimeExecutionException; library internals only compile against it.
package tasks;

public class ExecutionFailure extends RuntimeException {
}
