// Stand-in for Google Mobile Ads' internal class oc (init complete listener); library internals only compile against it.
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

import java.util.List;

public interface oc {
    void e3(List statuses) throws RemoteException;
}
