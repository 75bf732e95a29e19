// Stand-in for Google Mobile Ads' internal class Ye (rewarded ad service); library internals only compile against it.
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

public interface Ye {
    void I0(jf options) throws RemoteException;
}
