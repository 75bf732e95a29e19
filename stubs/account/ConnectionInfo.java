// Stand-in for Play Services' ResolveAccountResponse; library internals only compile against it.
package account;

import android.os.IBinder;
import common.ConnectionResult;

public class ConnectionInfo {
    public ConnectionResult result;
    public IBinder binder;
}
