// Stand-in for an unidentified library progress listener; library internals only compile against it.
package app.alribex.tasks2;

public interface ProgressListener {
    void onProgress(int progress);
}
