/*
 * Runnable whose kind field selects one of five jobs. The untyped target, first, second and flag
 * fields mean different things per kind, as set by the matching constructor. Kind 0 redraws a
 * follow button from a shared one-element state array. Kind 1 posts a place list and hands the
 * reply to the UI thread, and kinds 2 and 3 act on a share result in the main or the share
 * activity. Kind 4 creates a media metrics playback session and stores its id. run casts the
 * fields without checks, so constructor and kind must match.
 */
package app.alribex.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.metrics.LogSessionId;
import android.media.metrics.MediaMetricsManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.alribex.MainActivity;
import app.alribex.ShareActivity;

import com.google.android.gms.internal.ads.JO;
import com.google.android.gms.internal.ads.KO;
import com.google.android.gms.internal.ads.LO;
import com.google.android.gms.internal.ads.My;
import com.google.android.gms.internal.ads.SN;
import com.google.android.gms.internal.ads.WK;
import com.google.android.gms.internal.ads.yr;

import app.alribex.tasks.ActionRunnable;
import app.alribex.tasks.BackgroundTask;

import org.json.JSONArray;
import org.json.JSONObject;

// Tür koduna göre farklı işleri yürüten Runnable
public final class UiTask implements Runnable {
	/**
	 * Selects the branch in run; any value other than 0–3 runs the default branch.
	 */
	public final int kind;
	public final Object target;
	public final Object first;
	public final Object second;
	public final boolean flag;

	// case 0: takip düğmesini güncelle
	public UiTask(TextView button, boolean[] followState, boolean pill, Activity activity) {
		this.kind = 0;
		this.first = button;
		this.second = followState;
		this.flag = pill;
		this.target = activity;
	}

	// case 1: listeyi kaydetme işi (sunucuya gönder)
	public UiTask(PlaceListSaveListener host, String title, String note, boolean isPublic) {
		this.kind = 1;
		this.target = host;
		this.first = title;
		this.second = note;
		this.flag = isPublic;
	}

	// case 2 ve 3: paylaşım sonucunu işle; tür çağırandan gelir
	public UiTask(Runnable owner, boolean hasErr, String errMessage, JSONObject card, int kind) {
		this.kind = kind;
		this.target = owner;
		this.flag = hasErr;
		this.first = errMessage;
		this.second = card;
	}

	// diğer türler: medya metrikleri oturumunu kaydet
	public UiTask(Context appContext, boolean applySession, SN sessions, LO caller) {
		this.kind = 4;
		this.first = appContext;
		this.flag = applySession;
		this.second = sessions;
		this.target = caller;
	}

	@Override
	public final void run() {
		switch (kind) {
			case 0: {
				boolean[] followState = (boolean[]) second;
				((TextView) first).setText(followState[0] ? "✓ Takip ediliyor" : "+ Takip et");
				boolean pill = flag;
				Activity activity = (Activity) target;
				TextView button = (TextView) first;
				boolean isFollowing = followState[0];
				// Pill style is translucent white when following and solid white with accent text
				// otherwise. The other style uses a light fill when following and an
				// accent-to-pink gradient otherwise.
				if (pill) {
					int bg = isFollowing ? Color.argb(60, 255, 255, 255) : Color.WHITE;
					button.setBackground(CardUi.createRoundedBackground(CardUi.dp(activity, 20), bg, 0));
					button.setTextColor(isFollowing ? Color.WHITE : CardUi.accentColor);
				} else {
					GradientDrawable bg;
					if (isFollowing) {
						bg = CardUi.createRoundedBackground(CardUi.dp(activity, 20), CardUi.lightBgColor, 0);
					} else {
						bg = ListScreens.createGradientDrawable(CardUi.dp(activity, 20), CardUi.accentColor, CardUi.pinkColor);
					}
					button.setBackground(bg);
					button.setTextColor(isFollowing ? CardUi.accentColor : Color.WHITE);
				}
				break;
			}
			case 1: {
				PlaceListSaveListener host = (PlaceListSaveListener) target;
				Activity activity = host.activity;
				// response stays null if building the payload or the request throws, and the UI-thread
				// step then receives null.
				JSONObject response = null;
				try {
					JSONArray list = new JSONArray();
					for (Object place : host.places) {
						list.put(ListScreens.buildPlaceJson(activity, (JSONObject) place, host.listJson));
					}
					JSONObject payload = new JSONObject()
						.put("baslik", (String) first)
						.put("aciklama", (String) second)
						.put("herkese", flag)
						.put("mekanlar", list);
					// Only an existing list adds its id, so the request then refers to that list
					// instead of a new one.
					if (host.listJson != null) payload.put("id", host.listJson.optString("id"));
					response = ListScreens.postToApi(activity, "/liste", payload);
				} catch (Exception ignored) {}
				// The reply, possibly null, is handed to the UI thread with code 21.
				activity.runOnUiThread(new ActionRunnable(this, response, 21, false));
				break;
			}
			case 2: {
				BackgroundTask task = (BackgroundTask) target;
				AlertDialog progressDialog = (AlertDialog) task.third;
				// Dismissed before any branch, so every outcome closes the progress dialog.
				progressDialog.dismiss();
				MainActivity activity = (MainActivity) task.fourth;
				// Branch order matters: the extra-step case wins over any message. KOTA and OTURUM
				// are matched before a generic message alert, and only a null message counts as
				// success.
				if (flag) {
					// Ekran görüntüsü seçtirerek devam et
					activity.pendingLink = HttpClient.extractUrl((String) task.first);
					new AlertDialog.Builder(activity)
						.setTitle("Bir adım kaldı")
						.setMessage((String) first)
						.setPositiveButton("Ekran görüntüsü seç", new ClickActionListener(4, this))
						.setNegativeButton("Vazgeç", null)
						.show();
				} else if ("KOTA".equals(first)) {
					CardUi.showPremiumDialog(activity);
				} else if ("OTURUM".equals(first)) {
					activity.routeToStartScreen();
				} else if (first != null) {
					new AlertDialog.Builder(activity)
						.setMessage((String) first)
						.setPositiveButton("Tamam", null)
						.show();
				} else {
					// Başarı: "tum" sekmesine geç, ekranı yenile ve kartı göster
					JSONObject card = (JSONObject) second;
					// The tab is switched and the screen rebuilt before the card dialog opens, so
					// the dialog appears over the refreshed screen.
					activity.currentTab = "tum";
					activity.renderScreen();
					CardUi.showCardDialog(activity.reloadAction, activity, card);
				}
				break;
			}
			case 3: {
				ShareActivity activity = ((PremiumListener) target).activity;
				// A finishing activity gets no updates, so no views are touched while it closes.
				if (activity.isFinishing()) break;
				// Gönderiyi uygulama içi WebView'da açıp okut
				if (flag) {
					// link is taken from the shared text; resolvedUrl is its resolved address and
					// may be null.
					String link = HttpClient.extractUrl(activity.sharedText);
					String resolvedUrl = HttpClient.resolveUrl(link);
					activity.container.removeAllViews();
					activity.container.addView(CardUi.createLogoHeader(activity));
					activity.container.addView(CardUi.createTextView(activity, "Gönderi açılıyor ve okunuyor…", 15, false, CardUi.darkColor));
					activity.webView = new WebView(activity);
					WebSettings settings = activity.webView.getSettings();
					settings.setJavaScriptEnabled(true);
					settings.setDomStorageEnabled(true);
					settings.setLoadWithOverviewMode(true);
					settings.setUseWideViewPort(true);
					// Full width; height is fixed at 440 dp.
					LinearLayout.LayoutParams webParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CardUi.dp(activity, 440));
					webParams.topMargin = CardUi.dp(activity, 10);
					activity.container.addView(activity.webView, webParams);
					activity.scriptRequested = false;
					activity.webView.setWebViewClient(new ShareWebViewClient(activity, link));
					// Yedek iş: 20 saniye sonra çalışır
					activity.handler.postDelayed(new TaskRunner(3, activity, link), 20000L);
					// Çözülen adres varsa onu, yoksa özgün linki yükle
					activity.webView.loadUrl(resolvedUrl != null ? resolvedUrl : link);
				} else if (first != null) {
					activity.showError((String) first);
				} else {
					activity.showResult((JSONObject) second);
				}
				break;
			}
			default: {
				Context appContext = (Context) first;
				// The service can be null; then no session is created and only a warning is
				// logged.
				MediaMetricsManager metricsManager = (MediaMetricsManager) appContext.getSystemService("media_metrics");
				KO ko = (metricsManager == null) ? null : new KO(appContext, metricsManager.createPlaybackSession());
				if (ko != null) {
					// The new session is passed to second only when flag is set.
					if (flag) {
						((SN) second).v1(ko);
					}
					LO lo = (LO) target;
					LogSessionId sessionId = ko.k.getSessionId();
					// The stored session id is read and replaced while holding the caller's
					// monitor, so code locking on the same object sees either the old id or the
					// new one.
					synchronized (lo) {
						yr holder = lo.b;
						My.v(JO.p((LogSessionId) holder.i));
						holder.i = sessionId;
					}
				} else WK.t("ExoPlayerImpl", "MediaMetricsService unavailable.");
				break;
			}
		}
	}
}
