// Stand-in for Google Mobile Ads' internal signal query; library internals only compile against it.
package app.alribex.tasks;

import android.content.Context;
import android.webkit.WebView;

public class CookieQuery {
    public WebView webView;
    public Context context;
}
