// Stand-in for Google Mobile Ads' internal URI opener; library internals only compile against it.
package adsupport;

import android.content.Context;
import android.net.Uri;

public class UriOpener {
    public static void open(Context context, Uri uri) {
    }
}
