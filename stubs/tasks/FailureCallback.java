// Stand-in for Play Services' OnFailureListener; library internals only compile against it.
package tasks;

public interface FailureCallback {
    void onFailure(Exception error);
}
