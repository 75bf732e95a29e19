// Stand-in for a Play Services client connection holder; library internals only compile against it.
package app.alribex.tasks2;

import app.alribex.api.ServiceClient;

public class ConnectionHolder {
    public ServiceClient client;

    public void process() {}
}
