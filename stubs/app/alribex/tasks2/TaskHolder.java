// Stand-in for a Play Services status-callback holder; library internals only compile against it.
package app.alribex.tasks2;

import app.alribex.common.StatusEvent;

public class TaskHolder {
    public Callback callback;

    public interface Callback {
        void onResult(StatusEvent event);
    }
}
