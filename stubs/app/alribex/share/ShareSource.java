// Stand-in for Google Mobile Ads' internal share source; library internals only compile against it.
package app.alribex.share;

import android.content.Context;

public class ShareSource {
    public Context context;
}
