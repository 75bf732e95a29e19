// Stand-in for Play Services' Api.Client; library internals only compile against it.
package api;

import account.AccountAccessor;
import java.util.Set;

public class ClientApi {
    public boolean isConnected() { return false; }

    public void connect(AccountAccessor accessor, Set scopes) {}

    public Set getConnectionSettings() { return null; }

    public void disconnect(String reason) {}
}
