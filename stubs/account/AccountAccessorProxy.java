// Stand-in for Play Services' IAccountAccessor binder proxy; library internals only compile against it.
package account;

import android.os.IBinder;

public class AccountAccessorProxy implements AccountAccessor {
    public AccountAccessorProxy(IBinder remote, String descriptor, int kind) {}

    @Override
    public IBinder asBinder() { return null; }
}
