package app.alribex.ui;

import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.alribex.ShareActivity;
import app.alribex.work.TaskRunnable;

/**
 * Reads the shared page once it has loaded: its title, visible text and og:image come back as one
 * JSON object, which work/TaskRunnable hands to ShareActivity.deliver.
 */
public final class ShareWebViewClient extends WebViewClient implements ValueCallback<String> {
    public static final String SCRIPT = "(function(){var m=document.querySelector('meta[property=\"og:image\"]');"
            + "return {baslik:document.title,metin:document.body?document.body.innerText.substring(0,6000):'',gorsel:m?m.content:null};})()";
    public final ShareActivity activity;
    public String value;

    public ShareWebViewClient(ShareActivity activity, String link) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Redirects finish several pages; only the first finished page is read.
        if (activity.scriptRequested) return;
        activity.scriptRequested = true;
        view.evaluateJavascript(SCRIPT, this);
    }

    @Override
    public void onReceiveValue(String result) {
        value = result;
        activity.handler.post(new TaskRunnable(29, this));
    }
}
