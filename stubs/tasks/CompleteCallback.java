// Stand-in for Play Services' OnCompleteListener; library internals only compile against it.
package tasks;

public interface CompleteCallback {
    void onComplete(TaskResult task);
}
