// Stand-in for Play Services' GoogleApiManager; library internals only compile against it.
package app.alribex.tasks2;

import java.util.Map;

public class ClientManager {
    public Map clients;
}
