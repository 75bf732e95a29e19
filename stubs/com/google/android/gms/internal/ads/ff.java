// Stand-in for Google Mobile Ads' internal class ff (ad callback); library internals only compile against it.
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

public interface ff {
    void v(int code) throws RemoteException;
}
