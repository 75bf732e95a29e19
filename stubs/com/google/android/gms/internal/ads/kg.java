// Stand-in for Google Mobile Ads' internal class kg (ad web view); library internals only compile against it.
package com.google.android.gms.internal.ads;

public class kg {
    public void onWindowVisibilityChanged(int visibility) {
    }
}
