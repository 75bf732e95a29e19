/*
 * Static helpers for screens and background code. Backend POSTs run on a new thread and report
 * back on the UI thread. The e-mail verification screen and the reset dialog hand their input to
 * FormClickListener. Ad state lives in static fields: startAdLoading sets consentReady, and
 * createNativeAdContainer either shows the held nativeAd or starts a load. Permission results lead
 * to one geocoding pass through refreshProximityAlerts, and registerProximityAlerts replaces the
 * platform alerts listed in "yakinIdler" with one per eligible place card, each firing
 * ProximityReceiver.
 */
package app.alribex.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.Build;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.alribex.MainActivity;
import app.alribex.ProximityReceiver;

import com.google.android.gms.internal.ads.Vd;
import com.google.android.gms.internal.consent_sdk.D_2;
import com.google.android.gms.internal.consent_sdk.Z0_2;
import com.google.android.gms.internal.consent_sdk.b_2;
import com.google.android.gms.internal.consent_sdk.d3;

import consentrequest.ConsentRequestSettings;

import java.net.HttpURLConnection;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/** Static helpers the screens share: backend calls, account screens, version check, consent, ads and proximity alerts. */
public final class AppUtils {

    // --- account, network and version ---

    /** POSTs body to the backend path on a thread; callback gets the reply's "mesaj" and whether it was 200, on the UI thread. */
    public static void runInBackground(final ListController callback, final MainActivity activity, final String path, final String body, final boolean auth) {
        // The request and JSON parsing run on a plain thread; only the callback is posted to the
        // UI thread.
        new Thread(() -> {
            String message;
            boolean ok;
            try {
                // With auth, the session headers go out; without it, only the device-id header and
                // the JSON content type. Timeout is 30 s.
                HttpResponse response = HttpClient.request("POST", "https://api.listora.example" + path, auth ? SyncManager.buildHeaders(activity)
                    : new String[][]{{"x-alribex-cihaz", CardRepository.getOrCreateDeviceId(activity)}, {"content-type", "application/json"}}, body, 30000);
                // A body that is not JSON throws here and is reported like a connection failure,
                // even when the status was 200.
                JSONObject json = new JSONObject(response.body);
                ok = response.statusCode == HttpURLConnection.HTTP_OK;
                // The server's "mesaj" wins. Without one, a failure gets a generic message and a
                // success gets null, so callbacks must accept a null message.
                message = json.optString("mesaj", ok ? null : "Bir sorun oldu, tekrar dene.");
            } catch (Exception e) {
                message = "İnternet bağlantını kontrol et.";
                ok = false;
            }
            // Copied to finals because the lambda posted to the UI thread captures only
            // effectively final values.
            final String shownMessage = message;
            final boolean done = ok;
            activity.runOnUiThread(() -> callback.onUpdated(shownMessage, done));
        }).start();
    }

    /** Full-screen form for the 6-digit code sent to the new account's e-mail. */
    public static void showEmailVerification(MainActivity activity, OnFinishedCallback callback) {
        activity.getWindow().setStatusBarColor(CardUi.accentColor);
        activity.getWindow().setNavigationBarColor(Color.WHITE);
        ScrollView scroll = new ScrollView(activity);
        scroll.setFillViewport(true);
        scroll.setBackgroundColor(Color.WHITE);
        LinearLayout body = new LinearLayout(activity);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setPadding(CardUi.dp(activity, 24), CardUi.dp(activity, 40), CardUi.dp(activity, 24), CardUi.dp(activity, 24));
        scroll.addView(body);
        TextView title = CardUi.createTextView(activity, "E-postanı doğrula", 26, false, CardUi.darkColor);
        title.setTypeface(CardUi.loadTypeface(activity, 900));
        body.addView(title);
        TextView info = CardUi.createTextView(activity, CardRepository.getEmail(activity) + " adresine 6 haneli bir kod gönderdik. Kodu buraya yaz.", 15, false, CardUi.mutedColor);
        info.setPadding(0, CardUi.dp(activity, 8), 0, CardUi.dp(activity, 16));
        body.addView(info);
        EditText code = UiHelper.createStyledEditText(activity, "6 haneli kod", InputType.TYPE_CLASS_NUMBER);
        // A number keyboard and a 6-character length filter match the code's size;
        // FormClickListener kind 0 checks and sends it.
        code.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        body.addView(code);
        TextView status = CardUi.createTextView(activity, "", 14, true, Color.rgb(225, 60, 90));
        status.setPadding(0, CardUi.dp(activity, 8), 0, 0);
        body.addView(status);
        Button verify = CardUi.createButton(activity, "Doğrula", true);
        verify.setOnClickListener(new FormClickListener(code, status, verify, activity, callback, 0));
        body.addView(verify);
        TextView resend = accountLink(activity, body, "Kodu tekrar gönder");
        resend.setOnClickListener(new ActionClickListener(resend, activity));
        // ButtonClickListener kind 0 handles the new-account link and kind 1 the other-account
        // sign-in.
        accountLink(activity, body, "Başka bir e-postayla hesap oluştur").setOnClickListener(new ButtonClickListener(activity, callback, 0));
        accountLink(activity, body, "Farklı bir hesapla giriş yap").setOnClickListener(new ButtonClickListener(activity, callback, 1));
        activity.setContentView(scroll);
        CardUi.applyInsetPadding(scroll, false);
    }

    /**
     * Adds a centred, accent-coloured text link below the previous row and returns it for wiring.
     */
    private static TextView accountLink(MainActivity activity, LinearLayout parent, String text) {
        TextView link = CardUi.createTextView(activity, text, 15, true, CardUi.accentColor);
        link.setGravity(Gravity.CENTER);
        link.setPadding(0, CardUi.dp(activity, 18), 0, 0);
        parent.addView(link);
        return link;
    }

    /** "Şifremi unuttum" dialog: the reset link goes to the e-mail in the field. */
    public static void submitAuth(MainActivity activity, String email, OnFinishedCallback callback) {
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(CardUi.dp(activity, 22), CardUi.dp(activity, 18), CardUi.dp(activity, 22), CardUi.dp(activity, 4));
        TextView title = CardUi.createTextView(activity, "Şifreni mi unuttun?", 20, false, CardUi.darkColor);
        title.setTypeface(CardUi.loadTypeface(activity, 900));
        box.addView(title);
        TextView info = CardUi.createTextView(activity, "E-posta adresini yaz, şifreni sıfırlaman için bir bağlantı gönderelim.", 14, false, CardUi.darkColor);
        info.setPadding(0, CardUi.dp(activity, 8), 0, CardUi.dp(activity, 12));
        box.addView(info);
        EditText field = UiHelper.createStyledEditText(activity, "E-posta", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        // The field starts with the e-mail passed in, and the user can change it before sending.
        field.setText(email);
        box.addView(field);
        TextView status = CardUi.createTextView(activity, "", 14, true, Color.rgb(225, 60, 90));
        box.addView(status);
        // The button is wired after show(), so a wrong address keeps the dialog open.
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(box).setNegativeButton("Kapat", null).setPositiveButton("Gönder", null).create();
        dialog.show();
        // Read after show(), once the dialog has created its buttons.
        Button send = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        send.setOnClickListener(new FormClickListener(field, status, send, activity, callback, 1));
    }

    public static void showMessage(Activity activity, String message) {
        new AlertDialog.Builder(activity).setMessage(message).setPositiveButton("Tamam", null).show();
    }

    /** An explicit check always asks; a silent one at most every 12 hours ("surumDenetim" holds the last time). */
    public static void checkAppVersion(MainActivity activity, boolean explicit) {
        SharedPreferences prefs = activity.getSharedPreferences("alribex", Context.MODE_PRIVATE);
        if (!explicit) {
            // 43 200 000 ms is 12 hours. The stamp is written before the check starts, so a silent
            // check that fails still waits 12 hours; explicit checks neither read nor write it.
            if (System.currentTimeMillis() - prefs.getLong("surumDenetim", 0L) < 43200000L) return;
            prefs.edit().putLong("surumDenetim", System.currentTimeMillis()).apply();
        }
        new Thread(new AsyncTaskRunner(activity, explicit, prefs)).start();
    }

    public static String getAppVersionName(Context context) {
        // Returns an empty string when the package info lookup throws.
        try { return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName; } catch (Exception e) { return ""; }
    }

    public static boolean isInstalledFromPlayStore(Activity activity) {
        // Compares the installer package name with "com.android.vending"; any exception counts as
        // a different installer.
        try { return "com.android.vending".equals(activity.getPackageManager().getInstallerPackageName(activity.getPackageName())); } catch (Exception e) { return false; }
    }

    // --- consent, ads and proximity alerts ---

    /** Ads may be requested / a native ad request is in flight / a geocoding pass is running. */
    public static boolean consentReady, adLoading, proximityStarted;
    /**
     * Kept in a static field, so a loaded ad outlives re-rendering of the list; null until a load
     * succeeds.
     */
    public static Vd nativeAd;
    /** Runs once the location permissions asked for by DialogActionListener2 are granted. */
    public static Runnable pendingAction;

    /**
     * Ads start once the consent information allows them; otherwise the consent information is
     * updated first, and ConsentController shows the form when one is required.
     */
    public static void runAfterConsent(Activity activity, MainActivityTask callback) {
        b_2 sdk = b_2.p(activity);
        Z0_2 info = (Z0_2) ((d3) sdk.h).c();
        ConsentController controller = new ConsentController(activity, info, callback);
        // The branch depends on info.a(): true calls controller.onConsentReady directly; false
        // runs TaskRunnable kind 5 with new ConsentRequestSettings and the controller passed for
        // both listener arguments.
        if (info.a()) {
            controller.onConsentReady();
        } else {
            ((D_2) info.b.c).execute(new app.task.TaskRunnable(info.b, activity, new ConsentRequestSettings(), controller, controller, 5, false));
        }
    }

    /** Marks ads as allowed, initialises the ads SDK and, for a free user, asks for one native ad. */
    public static void startAdLoading(Activity activity, MainActivityTask callback) {
        // Set before the guards, so createNativeAdContainer knows it may start a load later.
        consentReady = true;
        new Thread(new TaskRunner(2, null, activity)).start();
        // No request for premium users, while an ad is held, or while one is in flight, so at most
        // one native ad is kept.
        if (CardRepository.getPrefs(activity).getBoolean("premium", false) || nativeAd != null || adLoading) {
            return;
        }
        adLoading = true;
        // On success the ad is stored, the in-flight flag is cleared and callback runs, for
        // example activity.reloadAction when the load came from createNativeAdContainer.
        new n0.NativeAdLoader(activity, "ca-app-pub-0000000000000000/0000000000", ad -> {
            nativeAd = ad;
            adLoading = false;
            if (callback != null) callback.run();
        }, new AdDismissedCallback()).load(new n0.f_2(new n0.e_2(1)));
    }

    /** The native ad slot of the card list: a card with the held ad, or an empty view while none is loaded. */
    public static View createNativeAdContainer(MainActivity activity) {
        Vd ad = nativeAd;
        if (ad == null) {
            // With no ad, a load starts once consent allows it and none is running, passing
            // reloadAction so the list can redraw when the ad arrives. The empty View holds the
            // slot meanwhile.
            if (consentReady && !adLoading) startAdLoading(activity, activity.reloadAction);
            return new View(activity);
        }
        LinearLayout item = new LinearLayout(activity);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setPadding(CardUi.dp(activity, 14), CardUi.dp(activity, 12), CardUi.dp(activity, 14), CardUi.dp(activity, 12));
        // Styled like a card: a 20 dp rounded white background, 3 dp elevation and a 12 dp bottom
        // margin.
        item.setBackground(CardUi.createRoundedBackground(CardUi.dp(activity, 20), Color.WHITE, 0));
        item.setElevation(CardUi.dp(activity, 3));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = CardUi.dp(activity, 12);
        params.leftMargin = CardUi.dp(activity, 2);
        params.rightMargin = CardUi.dp(activity, 2);
        item.setLayoutParams(params);
        item.addView(CardUi.createBadge(activity, "Reklam", CardUi.mutedColor));
        // Headline, body, advertiser and call-to-action text of the held ad fill the item, below
        // the "Reklam" badge.
        TextView title = CardUi.createTextView(activity, ad.headline, 16, false, CardUi.darkColor);
        title.setTypeface(CardUi.loadTypeface(activity, 800));
        item.addView(title);
        item.addView(CardUi.createTextView(activity, ad.body, 13, false, CardUi.mutedColor));
        item.addView(CardUi.createTextView(activity, ad.advertiser, 12, true, CardUi.mutedColor));
        item.addView(CardUi.createButton(activity, ad.callToAction, true));
        return item;
    }

    public static boolean isProximityEnabled(Context context) {
        // All three must hold: the "yakin" switch, fine location, and background location where
        // the platform needs it.
        return CardRepository.getPrefs(context).getBoolean("yakin", false)
                && context.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED && hasBackgroundLocation(context);
    }

    public static boolean hasBackgroundLocation(Context context) {
        // Before Android 10 (API 29) there is no separate background location permission, so fine
        // location is enough.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || context.checkSelfPermission("android.permission.ACCESS_BACKGROUND_LOCATION") == PackageManager.PERMISSION_GRANTED;
    }

    /** True once location was asked for and refused for good, so only the settings can grant it. */
    public static boolean isLocationDenied(Activity activity) {
        // shouldShowRequestPermissionRationale is false both before the first request and after a
        // permanent refusal; the "konumSoruldu" flag tells the two apart.
        return CardRepository.getPrefs(activity).getBoolean("konumSoruldu", false)
                && activity.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED
                && !activity.shouldShowRequestPermissionRationale("android.permission.ACCESS_FINE_LOCATION");
    }

    public static String getProximityStatusText(Context context) {
        // Checked in the same order as isProximityEnabled, so the text names the first missing
        // condition.
        if (!CardRepository.getPrefs(context).getBoolean("yakin", false)) {
            return "Kapalı";
        }
        if (context.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            return "Konum izni gerekli";
        }
        return hasBackgroundLocation(context) ? "Açık · Kaydettiğin mekanlara yaklaşınca haber veririz" : "Konum izni \"Her zaman izin ver\" olmalı";
    }

    public static void showLocationPermissionDialog(Activity activity, Runnable after) {
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("📍 Yakınlık bildirimleri")
                .setMessage("Kaydettiğin bir kafe, restoran ya da mağazanın yakınından geçerken haber verebilmemiz için konum iznine ihtiyacımız var.")
                .setNegativeButton("Şimdi değil", null).setPositiveButton("İzin ver", null).create();
        dialog.show();
        // Wired after show(), so DialogActionListener2 kind 8 decides when the dialog closes;
        // after travels with it.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new DialogActionListener2(dialog, activity, after, 8));
    }

    public static void showBackgroundLocationHint(Activity activity) {
        new AlertDialog.Builder(activity).setTitle("Bir izin daha")
                .setMessage("Uygulama kapalıyken de haber verebilmemiz için konum iznini \"Her zaman izin ver\" olarak seç.")
                .setNegativeButton("Şimdi değil", null).setPositiveButton("Devam", new ClickActionListener(6, activity)).show();
    }

    /** Code 41: fine location (then background location is asked for); code 42: background location. */
    public static void onPermissionResult(MainActivity activity, int requestCode) {
        boolean fine = activity.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED;
        // Trace: code 41 with fine granted but no background permission shows the hint. Code 41
        // with everything granted, or any code 42 result, refreshes the alerts and runs the
        // pending action. A refused 41 does nothing and leaves pendingAction in place.
        if (requestCode == 41 && fine && !hasBackgroundLocation(activity)) {
            showBackgroundLocationHint(activity);
        } else if (requestCode == 42 || (requestCode == 41 && fine)) {
            refreshProximityAlerts(activity);
            Runnable pending = pendingAction;
            if (pending != null) {
                // Cleared before running, so the action runs once and a new pendingAction it sets
                // is kept.
                pendingAction = null;
                pending.run();
            }
        }
    }

    /** Starts one geocoding pass over the place cards (LocationSyncRunnable), which then re-registers the alerts. */
    public static void refreshProximityAlerts(Context context) {
        // While proximityStarted is set, further calls start nothing. The application context
        // keeps the worker from holding the activity.
        if (!proximityStarted) {
            proximityStarted = true;
            new Thread(new LocationSyncRunnable(context.getApplicationContext(), 1)).start();
        }
    }

    public static void refreshNearbyPlaces(Context context) {
        refreshProximityAlerts(context);
    }

    public static void onCardsChanged(Context context) {
        // Re-registers from stored coordinates without a geocoding pass.
        registerProximityAlerts(context);
    }

    /**
     * Drops the alerts listed in "yakinIdler", then, while proximity alerts are on, adds one for
     * every place card with coordinates that was not switched off, and stores their ids.
     */
    public static void registerProximityAlerts(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        SharedPreferences prefs = CardRepository.getPrefs(context);
        // Each old alert is removed with a PendingIntent built the same way as when it was added,
        // with the same request code and target, so the platform matches it.
        for (String id : prefs.getStringSet("yakinIdler", new HashSet<String>())) {
            manager.removeProximityAlert(proximityIntent(context, id));
        }
        HashSet<String> ids = new HashSet<>();
        // When proximity is off, ids stays empty and is stored, so the next call has nothing to
        // remove.
        if (isProximityEnabled(context)) {
            JSONArray cards = CardRepository.readJsonFile(context, "kartlar.json");
            for (int i = 0; i < cards.length(); i++) {
                JSONObject card = cards.optJSONObject(i);
                // Only "mekan" cards with a stored "_lat" and no "_yakinKapali" flag get an alert.
                if (card != null && "mekan".equals(card.optString("tur")) && card.has("_lat") && !card.optBoolean("_yakinKapali", false)) {
                    // Radius 150 m; expiration -1 means the alert never expires. The card's "_id"
                    // is the extra the receiver reads.
                    manager.addProximityAlert(card.optDouble("_lat"), card.optDouble("_lon"), 150f, -1, proximityIntent(context, card.optString("_id")));
                    ids.add(card.optString("_id"));
                }
            }
        }
        // The stored set is replaced on every call, even when it comes out empty.
        prefs.edit().putStringSet("yakinIdler", ids).apply();
    }

    private static PendingIntent proximityIntent(Context context, String cardId) {
        Intent intent = new Intent(context, ProximityReceiver.class).putExtra("kart", cardId);
        // FLAG_MUTABLE lets the location manager add the entering extra that ProximityReceiver
        // reads. The request code is the id's hashCode.
        return PendingIntent.getBroadcast(context, cardId.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
    }

    /**
     * Looks the place up with the platform geocoder: null when there is none or the lookup failed
     * (tried again later), an empty array when nothing was found, else {lat, lon, 1.0}. On Play
     * devices that geocoder is Google's, so the result is kept at most 30 days.
     */
    public static double[] fetchPlaceLocation(Context context, JSONObject card) {
        // An explicit "harita_arama" query wins. Otherwise name, district and city are joined with
        // ", ": "Kahve Evi", "Kadıköy" and "İstanbul" give "Kahve Evi, Kadıköy, İstanbul".
        JSONObject place = card.optJSONObject("mekan");
        String query = CardUi.optTrimmedString("harita_arama", place);
        if (query == null) {
            query = CardUi.joinNonEmpty(", ", ListScreens.getPlaceName(card), CardUi.optTrimmedString("ilce", place), CardUi.optTrimmedString("sehir", place));
        }
        // With no geocoder backend the result is null, the same as a failed lookup.
        if (!Geocoder.isPresent()) {
            return null;
        }
        try {
            // Asks for one match only, with a Turkish locale.
            List<Address> found = new Geocoder(context, new Locale("tr")).getFromLocationName(query, 1);
            return found == null || found.isEmpty() ? new double[0] : new double[]{found.get(0).getLatitude(), found.get(0).getLongitude(), 1.0d};
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Never instantiated; every member is static.
     */
    private AppUtils() {}
}
