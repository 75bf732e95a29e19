// Stand-in for Google Mobile Ads' internal cookie helper; library internals only compile against it.
package app.alribex.web;

import android.webkit.CookieManager;

public class CookieSupport {
    public static CookieManager getCookieManager() {
        return null;
    }
}
