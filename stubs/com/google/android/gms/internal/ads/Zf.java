// Stand-in for Google Mobile Ads' internal class Zf (adapter init future); library internals only compile against it.
package com.google.android.gms.internal.ads;

import java.util.concurrent.Future;

public class Zf {
    public Future h;

    public void a(Boolean done) {
    }
}
