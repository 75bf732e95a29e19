// Stand-in for Play Services' TaskCompletionSource; library internals only compile against it.
package tasks;

public class TaskSource {
    public TaskResult task;
}
