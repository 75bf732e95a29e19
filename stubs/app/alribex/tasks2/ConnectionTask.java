// Stand-in for Play Services' GoogleApiManager client connection; library internals only compile against it.
package app.alribex.tasks2;

import common.ConnectionResult;

public class ConnectionTask {
    public Object clientManager, key, client, accountAccessor, scopes;
    public boolean connected;

    public void onFailure(ConnectionResult result) {}
}
