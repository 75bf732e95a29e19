// Stand-in for Play Services' IAccountAccessor binder interface; library internals only compile against it.
package account;

import android.os.IInterface;

public interface AccountAccessor extends IInterface {
}
