// Stand-in for Play Services' SignInCoordinator; library internals only compile against it.
package app.alribex.tasks2;

import java.util.Set;

public class SignInTask {
    public ConnectionTask connectionTask;
    public Client client;
    public Set scopes;

    public static class Client {
        public void close() {}
    }
}
