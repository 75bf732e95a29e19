/*
 * Turns shared text into a saved card. onCreate shows a logo, a waiting message and a spinner,
 * then starts PremiumListener on a worker thread. When the page has to be read in the WebView,
 * extractPageData and deliver share the delivered flag, so the page is sent once, whichever of the
 * page load or the timer comes first. deliver adds a screenshot and uploads on another thread.
 * showResult and showError rebuild the screen through beginResult and end with a close button,
 * whose click finishes the activity.
 */
package app.alribex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import app.alribex.ui.ActionClickListener;
import app.alribex.ui.CardRepository;
import app.alribex.ui.CardUi;
import app.alribex.ui.HttpClient;
import app.alribex.ui.PremiumListener;
import app.alribex.ui.ShareWebViewClient;
import app.task.TaskRunnable;

import java.io.ByteArrayOutputStream;

import org.json.JSONObject;

/**
 * Share target for text/plain (also relayed by MainActivity's "Kaydet"). The backend is asked
 * first (PremiumListener); a link it cannot read is opened in the WebView (UiTask 3) and the page
 * is read there, at load or after 20 s, and sent with a screenshot (app.task.TaskRunnable 4).
 */
public final class ShareActivity extends Activity implements View.OnClickListener {
    /**
     * Read from EXTRA_TEXT and null when the sharing app sent none; deliver takes the link out of
     * it again with HttpClient.extractUrl.
     */
    public String sharedText;
    public LinearLayout container;
    public WebView webView;
    /**
     * Becomes true once extractPageData has asked the WebView to run the page script.
     */
    public boolean scriptRequested;
    /**
     * A once-guard shared by extractPageData and deliver: after the first delivery, a late page
     * load or timer read does nothing.
     */
    public boolean delivered;
    /**
     * Bound to the main looper, so work posted to it runs on the UI thread that owns the views.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedText = getIntent().getStringExtra(Intent.EXTRA_TEXT);
        container = new LinearLayout(this);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setPadding(CardUi.dp(this, 20), CardUi.dp(this, 16), CardUi.dp(this, 20), CardUi.dp(this, 16));
        CardUi.applyInsetPadding(container, true);
        ScrollView scroll = new ScrollView(this);
        scroll.setBackgroundColor(CardUi.paleBgColor);
        scroll.addView(container);
        setContentView(scroll);
        container.addView(CardUi.createLogoHeader(this));
        container.addView(CardUi.createTextView(this, "Gönderi inceleniyor…", 15, false, CardUi.darkColor));
        container.addView(new ProgressBar(this));
        // The backend lookup runs off the UI thread, and the spinner stays until showResult or
        // showError replaces the screen.
        new Thread(new PremiumListener(this)).start();
    }

    // TaskRunner 3, 20 s after the load started: reads the page now if it has not been read.
    public void extractPageData(String link) {
        // The script is skipped when deliver already ran, for example when the page-load read
        // finished before the timer fired; its result goes to a ShareWebViewClient for this link.
        if (delivered) return;
        scriptRequested = true;
        webView.evaluateJavascript(ShareWebViewClient.SCRIPT, new ShareWebViewClient(this, link));
    }

    // Takes the page read by the script (JSON, or "null" when it failed) once, with a screenshot.
    public void deliver(String pageJson) {
        if (delivered) return;
        delivered = true;
        JSONObject page = new JSONObject();
        // page starts empty, so a "null" result or unparsable JSON leaves title, text and image
        // unset instead of stopping the delivery.
        try {
            page = new JSONObject(pageJson);
        } catch (Exception ignored) {
        }
        // The bitmap takes the WebView's current on-screen size and holds what it renders at the
        // moment of delivery.
        Bitmap shot = Bitmap.createBitmap(webView.getWidth(), webView.getHeight(), Bitmap.Config.ARGB_8888);
        webView.draw(new Canvas(shot));
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // JPEG at quality 85; these bytes go to CardRepository.encodeImageForApi with 1024 before
        // sending.
        shot.compress(Bitmap.CompressFormat.JPEG, 85, jpeg);
        // Title and body are joined with a blank line; for example, baslik "Kafe" and metin "Menü"
        // give "Kafe\n\nMenü".
        String pageText = CardUi.joinNonEmpty("\n\n", CardUi.optTrimmedString("baslik", page), CardUi.optTrimmedString("metin", page));
        // Uploads on a new thread as TaskRunnable kind 4, with the link from the shared text, the
        // page text, the encoded screenshot and the page's "gorsel" value.
        new Thread(new TaskRunnable(this, HttpClient.extractUrl(sharedText), pageText, CardRepository.encodeImageForApi(1024, jpeg.toByteArray()), CardUi.optTrimmedString("gorsel", page), 4)).start();
    }

    public void showError(String error) {
        // Two codes get fixed wording: "KOTA" (free cards used up) and "OTURUM" (sign in first,
        // plus a button to open the app). Any other string is shown as given.
        boolean session = "OTURUM".equals(error);
        beginResult("KOTA".equals(error) ? "Ücretsiz kartların bitti." : session ? "Lütfen uygulamayı açıp giriş yap." : error);
        if (session) {
            Button open = CardUi.createButton(this, "Uygulamayı aç", true);
            // onClick checks this tag to open MainActivity before finishing; the close button has
            // no tag.
            open.setTag(MainActivity.class);
            open.setOnClickListener(this);
            container.addView(open);
        }
        addCloseButton();
        // The premium dialog opens on top once the result screen is built.
        if ("KOTA".equals(error)) CardUi.showPremiumDialog(this);
    }

    public void showResult(JSONObject card) {
        beginResult("Kaydedildi ✓");
        container.addView(CardUi.createTextView(this, card.optString("baslik"), 18, true, CardUi.accentColor));
        Button open = CardUi.createButton(this, "Kartı aç", true);
        // ActionClickListener kind 5 gets the saved card so the button can open it.
        open.setOnClickListener(new ActionClickListener(5, this, card));
        container.addView(open);
        addCloseButton();
    }

    private void beginResult(String message) {
        // Removes the spinner, or an earlier result, before the header and message are added
        // again.
        container.removeAllViews();
        container.addView(CardUi.createLogoHeader(this));
        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        messageParams.topMargin = CardUi.dp(this, 18);
        container.addView(CardUi.createTextView(this, message, 17, true, CardUi.darkColor), messageParams);
    }

    private void addCloseButton() {
        Button close = CardUi.createButton(this, "Kapat", false);
        close.setOnClickListener(this);
        container.addView(close);
    }

    // "Kapat" closes; "Uygulamayı aç" (tagged) opens the app first.
    @Override
    public void onClick(View v) {
        if (v.getTag() != null) startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
