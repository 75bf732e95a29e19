// Stand-in for Google Mobile Ads' internal overlay; library internals only compile against it.
package w0;

import android.app.Activity;

public class b_2 {
    public boolean o;
    public Activity j;
}
