// Stand-in for Google Mobile Ads' internal class Vt (click signal provider); library internals only compile against it.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;

public class Vt {
    public Uri a(Uri uri, Context context, WebView view, Object activity) throws c7 {
        return uri;
    }
}
