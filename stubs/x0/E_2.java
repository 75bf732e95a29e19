// Stand-in for Google Mobile Ads' content fetcher; library internals only compile against it.
package x0;

import com.google.android.gms.internal.ads.n8;

public class E_2 {
    public Object a;
    public boolean b;
    public n8 e;

    public boolean l() {
        return false;
    }

    public boolean m() {
        return false;
    }
}
