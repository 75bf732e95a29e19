// Stand-in for a Play Services connection result callback; library internals only compile against it.
package app.alribex.tasks2;

import common.ConnectionResult;

public interface ConnectionCallback {
    void onResult(ConnectionResult result, Object extra);
}
