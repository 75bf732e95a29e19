// Stand-in for Google Mobile Ads' internal click URL tagging; library internals only compile against it.
package app.alribex.tasks;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;

import com.google.android.gms.internal.ads.Vt;
import com.google.android.gms.internal.ads.c7;

public class ClickUrlHolder {
    public WebView webView;
    public Context context;
    public Vt signalProvider;
    public Signaler signaler;
    public Listener listener;

    public static class Signaler {
        public Uri b(Uri uri, Context context, WebView view, Object activity) throws c7 {
            return uri;
        }
    }

    public static class Listener {
        public void b(String url, Object a, Object b, Object c) {
        }
    }
}
