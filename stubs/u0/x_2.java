// Stand-in for Google Mobile Ads' ad listener interface; library internals only compile against it.
package u0;

import android.os.RemoteException;

public interface x_2 {
    void H(int code) throws RemoteException;
}
