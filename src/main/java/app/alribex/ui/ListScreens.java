/*
 * Builds the list-detail, profile, follower and list-editor screens as full-screen dialogs
 * assembled in code, plus the shared helpers they use for text views, avatars, cards, place rows
 * and images. Most screens follow one pattern: a dialog with a progress bar is shown, a task
 * started through runInBackground fetches data, and a render method then clears the dialog's root
 * layout and rebuilds it. The network helpers (fetchApi, postToApi, buildPlaceJson) block, so they
 * belong on those background threads. Image loading goes through loadImageInto, which consults the
 * static imageCache and loadingUrls before starting a task. The static ownerPid and followedIds
 * hold the signed-in viewer's identity and follow set; loadFollowState fills them, and while
 * ownerPid is still empty every owner check here treats the viewer as a non-owner.
 */
package app.alribex.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Base64;
import android.util.LruCache;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import com.google.android.gms.internal.consent_sdk.F2;

import app.task.TaskRunnable;
import app.alribex.tasks.ActionRunnable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/** Mekan listesi ve profil ekranları ile ortak ağ/görsel yardımcıları. */
public abstract class ListScreens {

    /** Liste kartlarında sıra numarasının dönüşümlü renkleri. */
    public static final int[] palette = {
        Color.rgb(255, 126, 179),
        Color.rgb(255, 159, 28),
        Color.rgb(52, 211, 163),
        Color.rgb(123, 97, 255),
        Color.rgb(255, 201, 77)
    };

    /** İndirilmiş resimlerin önbelleği (anahtar: URL, yuvarlak resimlerde "o|" önekli). */
    public static final LruCache<String, Bitmap> imageCache = new LruCache<>(60);

    /** Şu an indirilmekte olan resim URL'leri. */
    public static final Set<String> loadingUrls = Collections.synchronizedSet(new HashSet<>());

    /** Oturumdaki kullanıcının pid'i; henüz yüklenmediyse boş. */
    public static volatile String ownerPid = "";

    /** Kullanıcının takip ettiği pid'ler. */
    public static final List<String> followedIds = new CopyOnWriteArrayList<>();

    public static long lastNotificationCheck = 0L;

    /** API için mekan nesnesini oluşturur: resmi varsa base64 eklenir. */
    public static JSONObject buildPlaceJson(Activity activity, JSONObject mekan, JSONObject liste) {
        // Accepts two shapes of input. An entry loaded from the server carries an "_sunucu" marker
        // (set by showListEditor) and is copied almost as is. A local card is flattened into the
        // flat API fields. Checked exceptions from JSON or I/O are rethrown unchecked through
        // rethrow, so callers on background threads see them as runtime failures rather than a
        // null result.
        try {
            if (mekan.has("_sunucu")) {
                // Sunucuda kayıtlı mekan: sırası "resimli" içindeyse resmi sunucudan indirilip eklenir.
                JSONObject copy = new JSONObject(mekan.toString());
                // serverIndex is the entry's position in the server-side list, which is also the
                // number used in that list's image file names.
                int serverIndex = copy.optInt("_sunucu");
                // The marker is local bookkeeping, so it is stripped from the copy before it is
                // sent; the caller's object keeps it.
                copy.remove("_sunucu");
                // With no list object, or no "resimli" array, imagedPositions stays null and the
                // loop below never runs, so no image is attached.
                JSONArray imagedPositions = liste == null ? null : liste.optJSONArray("resimli");
                boolean hasImage = false;
                // Linear scan of the positions that have images. For example, resimli [0, 2] and
                // serverIndex 2 sets hasImage; serverIndex 1 leaves it false.
                for (int k = 0; imagedPositions != null && k < imagedPositions.length(); k++) if (imagedPositions.optInt(k) == serverIndex) hasImage = true;
                if (hasImage) {
                    // liste is non-null here, because hasImage can only be true when
                    // imagedPositions came from it. This blocking download runs on the calling
                    // thread.
                    HttpResponse imageResponse = HttpClient.download("https://api.listora.example/l/" + liste.optString("id") + "/" + serverIndex + ".jpg");
                    // A failed download, a non-200 status or an empty body leaves the copy without
                    // "resim" rather than failing the whole build.
                    if (imageResponse != null && imageResponse.statusCode == HttpURLConnection.HTTP_OK && imageResponse.bytes != null)
                        copy.put("resim", Base64.encodeToString(imageResponse.bytes, Base64.NO_WRAP));
                }
                return copy;
            }
            // Local cards keep their place fields in a nested "mekan" object, while the summary,
            // link and coordinates sit on the card itself.
            JSONObject mekanObj = mekan.optJSONObject("mekan");
            JSONObject placeJson = new JSONObject();
            // getPlaceName prefers the nested place name and falls back to the card's "baslik".
            placeJson.put("ad", getPlaceName(mekan));
            placeJson.put("kategori", CardUi.optTrimmedString("kategori", mekanObj));
            placeJson.put("ilce", CardUi.optTrimmedString("ilce", mekanObj));
            placeJson.put("sehir", CardUi.optTrimmedString("sehir", mekanObj));
            placeJson.put("adres", CardUi.optTrimmedString("adres", mekanObj));
            placeJson.put("harita", CardUi.optTrimmedString("harita_arama", mekanObj));
            placeJson.put("ozet", mekan.optString("ozet"));
            placeJson.put("link", mekan.optString("_link"));
            // "_lat" decides whether coordinates are sent at all, and "_lon" is read alongside it.
            if (mekan.has("_lat")) {
                placeJson.put("lat", mekan.optDouble("_lat"));
                placeJson.put("lon", mekan.optDouble("_lon"));
            }
            // The card's saved image is looked up by its "_id"; whether the file exists is checked
            // below.
            File imageFile = CardRepository.getCardImageFile(activity, mekan.optString("_id"));
            byte[] bytes = null;
            try {
                if (imageFile.exists()) {
                    // The buffer is sized from the file length, so the loop below fills it with
                    // exactly that many bytes.
                    byte[] ham = new byte[(int) imageFile.length()];
                    FileInputStream fis = new FileInputStream(imageFile);
                    int offset = 0;
                    // A single read may return fewer bytes than asked, so reading repeats until
                    // the buffer is full or the stream ends.
                    while (offset < ham.length) {
                        int n = fis.read(ham, offset, ham.length - offset);
                        // At end of stream the loop stops early, and any unfilled tail of the
                        // buffer stays zero before decoding.
                        if (n < 0) break;
                        offset += n;
                    }
                    fis.close();
                    // decodeByteArray returns null for data it cannot decode, and then bytes stays
                    // null and no image is attached.
                    Bitmap bmp = BitmapFactory.decodeByteArray(ham, 0, ham.length);
                    if (bmp != null) {
                        // Downscales so the longer side is at most 240 px, keeping the aspect
                        // ratio. For example, 1200×800 gives scale = 0.2 and 240×160. Smaller images
                        // keep their size.
                        int longerSide = Math.max(bmp.getWidth(), bmp.getHeight());
                        if (longerSide > 240) {
                            float scale = 240f / longerSide;
                            bmp = Bitmap.createScaledBitmap(bmp, Math.round(bmp.getWidth() * scale), Math.round(bmp.getHeight() * scale), true);
                        }
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        // Re-encodes as JPEG at quality 78 on the 0–100 scale, so the payload is
                        // the reduced image rather than the original file bytes.
                        bmp.compress(Bitmap.CompressFormat.JPEG, 78, bos);
                        bytes = bos.toByteArray();
                    }
                }
            } catch (Throwable ignore) {}
            // bytes stays null when the file is missing, cannot be decoded, or reading threw
            // inside the swallowed inner try. In each of those cases the place is sent without
            // "resim".
            if (bytes != null) placeJson.put("resim", Base64.encodeToString(bytes, Base64.NO_WRAP));
            return placeJson;
        } catch (Throwable t) {
            // rethrow always throws; the throw keyword only satisfies the compiler's need for the
            // method to end here.
            throw rethrow(t);
        }
    }

    /** API'ye POST isteği yapar; yanıt JSON'una durum kodunu "_kod" olarak ekler (hata olursa null). */
    public static JSONObject postToApi(Activity activity, String path, JSONObject payload) {
        try {
            // The path is appended to the fixed API base, and the request carries the headers from
            // SyncManager.buildHeaders.
            HttpResponse response = HttpClient.request("POST", "https://api.listora.example" + path,
                SyncManager.buildHeaders(activity), payload.toString(), 60000);
            // The body is parsed whatever the status, so an error reply with a JSON body still
            // reaches the caller. A non-JSON body or any exception yields null instead.
            JSONObject result = new JSONObject(response.body);
            // The HTTP status goes into "_kod" so callers can tell success from a rejected request
            // that still returned JSON.
            result.put("_kod", response.statusCode);
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    public static TextView createFollowButton(final Activity activity, final String pid, boolean buyukHarf,
                                              final TextView sayac) {
        // Returns null for a missing pid or for the viewer's own pid, so callers must null-check
        // before adding the view. Both callers here do.
        if (pid == null || pid.isEmpty() || pid.equals(ownerPid)) return null;
        final TextView btn = createTextView(activity, "", 14, 900, Color.WHITE);
        btn.setPadding(CardUi.dp(activity, 16), CardUi.dp(activity, 8), CardUi.dp(activity, 16), CardUi.dp(activity, 8));
        btn.setMaxLines(1);
        // A one-element array lets the painter and the click listener share one mutable following
        // flag. It starts from the cached followedIds, not from a server call.
        final boolean[] following = {followedIds.contains(pid)};
        // The painter draws the button from the shared flag, and the same instance and flag array
        // are handed to the click listener.
        final UiTask painter = new UiTask(btn, following, buyukHarf, activity);
        // Running the painter once before the listener is attached gives the button its initial
        // label and style.
        painter.run();
        btn.setOnClickListener(new FollowClickListener(activity, following, btn, painter, pid, sayac));
        return btn;
    }

    /** Tam ekran diyalog oluşturur; durum çubuğu rengini uygulama arka planına ayarlar. */
    public static Dialog createFullScreenDialog(Activity activity, LinearLayout content) {
        // The light no-action-bar theme makes the dialog cover the whole screen; the content
        // passed in becomes its only view.
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Material_Light_NoActionBar);
        dialog.setContentView(content);
        // getWindow can return null, so the status bar styling is skipped in that case.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setStatusBarColor(CardUi.paleBgColor);
            // Dark status bar icons on the pale
            // background.
            dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        return dialog;
    }

    public static TextView createTextView(Activity activity, String text, int sp, int weight, int color) {
        // The bold flag is derived from the weight (700 and above counts as bold), and the
        // typeface for the exact weight then replaces the default. For example, 900 gives bold
        // with the 900 typeface, while 400 gives regular.
        TextView textView = CardUi.createTextView(activity, text, sp, weight >= 700, color);
        textView.setTypeface(CardUi.loadTypeface(activity, weight));
        return textView;
    }

    /** Mekan satırı için "kategori · ilçe · şehir" özeti. */
    public static String buildPlaceSubtitle(JSONObject mekan) {
        return CardUi.joinNonEmpty(" · ",
            CardUi.optTrimmedString("kategori", mekan),
            CardUi.optTrimmedString("ilce", mekan),
            CardUi.optTrimmedString("sehir", mekan));
    }

    /** Listeyi yükleme göstergesi olan tam ekran diyalogda açar. */
    public static void showListLoading(Activity activity, String id) {
        // Builds a centred placeholder with only a progress bar. ProfileLoadTask is given the root
        // and the dialog, so it can work with both once the data is fetched.
        LinearLayout kok = new LinearLayout(activity);
        kok.setOrientation(LinearLayout.VERTICAL);
        kok.setBackgroundColor(CardUi.paleBgColor);
        kok.setGravity(Gravity.CENTER);
        CardUi.applyInsetPadding(kok, true);
        kok.addView(new ProgressBar(activity));
        Dialog dialog = createFullScreenDialog(activity, kok);
        dialog.show();
        // This call passes the root before the dialog, while showProfileLoading passes them the
        // other way round. Since LinearLayout and Dialog are different types, the two calls
        // resolve to different ProfileLoadTask constructors.
        runInBackground(new ProfileLoadTask(activity, id, kok, dialog));
    }

    public static void runInBackground(Runnable isci) {
        // Starts a new, unpooled thread on every call, and nothing here switches back to the UI
        // thread, so the runnable must do that itself before it touches views.
        new Thread(isci).start();
    }

    /** Yuvarlak profil resmi; resim yüklenene kadar adın ilk harfi gösterilir. */
    public static FrameLayout createAvatar(Activity activity, String pid, String ad, int boyutDp) {
        FrameLayout wrap = new FrameLayout(activity);
        GradientDrawable daire = new GradientDrawable();
        daire.setShape(GradientDrawable.OVAL);
        daire.setColor(CardUi.lightBgColor);
        // Large avatars (80 dp and up, such as the 92 dp profile avatar) get a 3 dp white ring;
        // smaller ones get 2 dp.
        daire.setStroke(CardUi.dp(activity, boyutDp >= 80 ? 3 : 2), Color.WHITE);
        wrap.setBackground(daire);

        // The first character is upper-cased with Turkish rules, so "i" becomes "İ" rather than
        // "I". An empty or null name shows an emoji instead.
        TextView initialView = createTextView(activity,
            ad != null && !ad.isEmpty() ? ad.substring(0, 1).toUpperCase(new Locale("tr")) : "🙂",
            Math.max(12, boyutDp * 2 / 5), 900, CardUi.accentColor);
        initialView.setGravity(Gravity.CENTER);
        wrap.addView(initialView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // Without a pid only the letter is shown. Otherwise the photo view is layered over the
        // letter, which stays visible until a bitmap arrives.
        if (pid != null && !pid.isEmpty()) {
            ImageView resim = new ImageView(activity);
            resim.setScaleType(ImageView.ScaleType.FIT_XY);
            FrameLayout.LayoutParams photoParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            // The margin inset keeps the white stroke of the circle visible around the photo,
            // matching the stroke width chosen above.
            int margin = CardUi.dp(activity, boyutDp < 80 ? 2 : 3);
            photoParams.setMargins(margin, margin, margin, margin);
            wrap.addView(resim, photoParams);
            // true marks the image as round, so it is cached under the "o|"-prefixed key,
            // separately from any square copy of the same URL.
            loadImageInto(activity, resim, "https://api.listora.example/pf/" + pid + ".jpg", true);
        }
        return wrap;
    }

    /** Kendi pid'ini ve takip edilenleri sunucudan bir kez yükler. */
    public static void loadFollowState(Activity activity) {
        // Loads at most once per process. After a success ownerPid is non-empty and later calls
        // return at once. After a failure it stays empty and the next call tries again.
        if (!ownerPid.isEmpty()) return;
        // fetchApi does blocking network work, so this method must run off the UI thread.
        String veri = fetchApi(activity, "/benim-pid", true);
        if (veri == null) return;
        try {
            JSONObject reply = new JSONObject(veri);
            // A reply without "pid" sets ownerPid to "", which leaves the state counted as not
            // loaded.
            ownerPid = reply.optString("pid");
            // Clearing before refilling makes followedIds exactly mirror the server's "takip"
            // array. Because the list is copy-on-write, readers on other threads see either the
            // old or the growing new contents without locking.
            followedIds.clear();
            JSONArray followed = reply.optJSONArray("takip");
            for (int i = 0; followed != null && i < followed.length(); i++) followedIds.add(followed.optString(i));
        } catch (Exception ignore) {}
    }

    /** Boş metin için JSON null döner. */
    public static Object stringOrJsonNull(String s) {
        // Both null and "" become JSONObject.NULL, so the field is sent as JSON null instead of an
        // empty string.
        return s == null || s.isEmpty() ? JSONObject.NULL : s;
    }

    // ------------------------------------------------------------------------------------
    // Mekan listesi detay ekranı
    // ------------------------------------------------------------------------------------

    /** Liste detay ekranını bulunduğu diyalogda yeniden çizer. */
    public static void renderListDetail(final Activity activity, final Dialog dlg, LinearLayout kok,
                                        final JSONObject liste, boolean begenmis) {
        // Clears the root, including the progress bar of showListLoading, and resets its gravity
        // so the rebuilt content is not centred.
        kok.removeAllViews();
        kok.setGravity(Gravity.NO_GRAVITY);
        final String id = liste.optString("id");
        // The non-empty check keeps a list with no "pid" from counting as owned while ownerPid is
        // still unloaded.
        final boolean sahip = liste.optString("pid").equals(ownerPid) && !ownerPid.isEmpty();

        ScrollView kaydir = new ScrollView(activity);
        LinearLayout ic = new LinearLayout(activity);
        ic.setOrientation(LinearLayout.VERTICAL);
        ic.setPadding(CardUi.dp(activity, 14), CardUi.dp(activity, 10), CardUi.dp(activity, 14), CardUi.dp(activity, 24));
        kaydir.addView(ic);
        // Zero height with weight 1 makes the scroll area take all the vertical space left in the
        // root.
        kok.addView(kaydir, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout ust = new LinearLayout(activity);
        ust.setOrientation(LinearLayout.VERTICAL);
        ust.setBackground(createGradientDrawable(CardUi.dp(activity, 28),
            CardUi.accentColor, Color.rgb(176, 108, 255), CardUi.pinkColor));
        ust.setPadding(CardUi.dp(activity, 18), CardUi.dp(activity, 14), CardUi.dp(activity, 18), CardUi.dp(activity, 18));

        TextView geri = createTextView(activity, "‹  Geri", 15, 900, Color.WHITE);
        geri.setOnClickListener(new DismissClickListener(dlg, 3));
        ust.addView(geri);

        TextView baslik = createTextView(activity, liste.optString("baslik"), 26, 900, Color.WHITE);
        baslik.setPadding(0, CardUi.dp(activity, 10), 0, CardUi.dp(activity, 4));
        ust.addView(baslik);

        JSONArray mekanlar = liste.optJSONArray("mekanlar");
        // placeCount is 0 when "mekanlar" is missing, which also keeps the row loop below from
        // touching a null array.
        int placeCount = mekanlar == null ? 0 : mekanlar.length();

        // listOwnerPid is the list owner's pid, while the static ownerPid is the signed-in
        // viewer's. The `sahip` check above and createFollowButton read the static field.
        String listOwnerPid = liste.optString("pid");
        LinearLayout ownerRow = new LinearLayout(activity);
        ownerRow.setGravity(Gravity.CENTER_VERTICAL);
        ownerRow.setPadding(0, CardUi.dp(activity, 2), 0, CardUi.dp(activity, 6));
        LinearLayout ownerLabel = new LinearLayout(activity);
        ownerLabel.setGravity(Gravity.CENTER_VERTICAL);
        FrameLayout ownerAvatar = createAvatar(activity, listOwnerPid, liste.optString("ad"), 34);
        ownerLabel.addView(ownerAvatar, new LinearLayout.LayoutParams(CardUi.dp(activity, 34), CardUi.dp(activity, 34)));
        // The " (sen)" suffix marks the viewer's own list.
        TextView ownerName = createTextView(activity, sahip ? liste.optString("ad") + " (sen)" : liste.optString("ad"), 16, 900, Color.WHITE);
        ownerName.setPadding(CardUi.dp(activity, 8), 0, CardUi.dp(activity, 10), 0);
        ownerName.setMaxLines(1);
        ownerName.setEllipsize(TextUtils.TruncateAt.END);
        ownerLabel.addView(ownerName);
        ownerLabel.setOnClickListener(new UrlClickListener(activity, listOwnerPid, 4));
        ownerRow.addView(ownerLabel, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        // Returns null when the owner is the viewer or the pid is empty, so the follow button is
        // only added when there is one.
        TextView followButon = createFollowButton(activity, listOwnerPid, true, null);
        if (followButon != null) ownerRow.addView(followButon);
        ust.addView(ownerRow);
        // The initial stats come from the list payload. The same TextView is handed to the like
        // listener below.
        final TextView istat = createTextView(activity, buildStatsText(placeCount,
            liste.optInt("begeni"), liste.optInt("goruntu")), 14, 700, Color.WHITE);
        ust.addView(istat);
        // This background action is started only for viewers who are not the list's owner.
        if (!sahip) runInBackground(new ActionRunnable(22, id, activity));

        if (!liste.optString("aciklama").isEmpty()) {
            TextView aciklama = createTextView(activity, liste.optString("aciklama"), 14, 700, Color.WHITE);
            aciklama.setPadding(0, CardUi.dp(activity, 6), 0, 0);
            ust.addView(aciklama);
        }

        LinearLayout butonlar = new LinearLayout(activity);
        butonlar.setPadding(0, CardUi.dp(activity, 14), 0, 0);
        // The heart glyph and the primary style both follow begenmis, so a liked list opens with a
        // filled heart and a white button.
        final TextView begeniButonu = createActionButton(activity, (begenmis ? "♥ " : "♡ ") + "Beğen", begenmis);
        begeniButonu.setOnClickListener(new LikeClickListener(activity, id, begeniButonu, istat, placeCount, liste));
        butonlar.addView(begeniButonu);

        ArrayList<String> koordlar = new ArrayList<>();
        // Collects "lat,lon" strings in list order, formatted from the doubles.
        for (int i = 0; mekanlar != null && i < mekanlar.length(); i++) {
            JSONObject place = mekanlar.optJSONObject(i);
            if (place == null) continue;
            // Places without a non-null "lat" and "lon" are left out, so the route follows list
            // order over located places only.
            if (place.has("lat") && !place.isNull("lat") && !place.isNull("lon"))
                koordlar.add(place.optDouble("lat") + "," + place.optDouble("lon"));
        }
        // A route needs at least two located places: the first becomes the origin and the last the
        // destination, with walking travel mode. With one place or none, rotaUrl stays null and no
        // route button is added.
        String rotaUrl = koordlar.size() < 2 ? null : "https://www.google.com/maps/dir/?api=1&travelmode=walking"
            + "&origin=" + koordlar.get(0) + "&destination=" + koordlar.get(koordlar.size() - 1);
        // Only places between the first and last become waypoints. For example, four located
        // places A, B, C and D give origin A, destination D and waypoints B%7CC, where %7C is the
        // URL-encoded "|" separator.
        if (rotaUrl != null && koordlar.size() > 2) {
            StringBuilder waypoints = new StringBuilder("&waypoints=");
            for (int k = 1; k < koordlar.size() - 1; k++)
                waypoints.append(k > 1 ? "%7C" : "").append(koordlar.get(k));
            rotaUrl += waypoints;
        }
        if (rotaUrl != null) {
            TextView rota = createActionButton(activity, "🧭 Rotayı başlat", false);
            rota.setOnClickListener(new UrlClickListener(activity, rotaUrl, 0));
            butonlar.addView(rota);
        }
        TextView paylas = createActionButton(activity, "↗ Paylaş", false);
        paylas.setOnClickListener(new ShareClickListener(activity, liste, id));
        butonlar.addView(paylas);
        HorizontalScrollView butonKaydir = new HorizontalScrollView(activity);
        butonKaydir.setHorizontalScrollBarEnabled(false);
        butonKaydir.addView(butonlar);
        ust.addView(butonKaydir);
        ic.addView(ust);

        if (!sahip) {
            // Bulk add is only offered to non-owners, since an owner's places already come from
            // their own cards.
            TextView topluEkle = CardUi.createButton(activity, "📍 Tüm mekanları kartlarıma ekle", true);
            topluEkle.setOnClickListener(new ShareCardListener(activity, liste, 0));
            ic.addView(topluEkle);
        }

        // "resimli" holds the place positions that have server images. Copying them into a set
        // gives each row a constant-time lookup.
        JSONArray resimli = liste.optJSONArray("resimli");
        HashSet<Integer> resimIdx = new HashSet<>();
        for (int k = 0; resimli != null && k < resimli.length(); k++) resimIdx.add(resimli.optInt(k));

        // mekanlar cannot be null here, because placeCount is 0 in that case.
        for (int i = 0; i < placeCount; i++) {
            JSONObject mekan = mekanlar.optJSONObject(i);
            if (mekan == null) continue;
            LinearLayout satir = new LinearLayout(activity);
            satir.setGravity(Gravity.CENTER_VERTICAL);
            satir.setBackground(CardUi.createRoundedBackground(CardUi.dp(activity, 18), Color.WHITE, 0));
            satir.setElevation(CardUi.dp(activity, 1));
            satir.setPadding(CardUi.dp(activity, 10), CardUi.dp(activity, 10), CardUi.dp(activity, 12), CardUi.dp(activity, 10));
            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            rowParams.topMargin = CardUi.dp(activity, 10);

            // Displayed numbers are 1-based, while i, the image index and the palette index stay
            // 0-based.
            TextView sira = createTextView(activity, String.valueOf(i + 1), 14, 900, Color.WHITE);
            sira.setGravity(Gravity.CENTER);
            GradientDrawable daire = new GradientDrawable();
            daire.setShape(GradientDrawable.OVAL);
            // Colours cycle every five rows: row i = 5 (shown as 6) uses palette[0] again.
            daire.setColor(palette[i % palette.length]);
            sira.setBackground(daire);
            satir.addView(sira, new LinearLayout.LayoutParams(CardUi.dp(activity, 30), CardUi.dp(activity, 30)));

            ImageView kapak = createRoundImage(activity, CardUi.dp(activity, 58), CardUi.dp(activity, 58), 14);
            ((LinearLayout.LayoutParams) kapak.getLayoutParams()).leftMargin = CardUi.dp(activity, 10);
            // Only positions listed in "resimli" request an image. Other rows keep the rounded
            // placeholder background.
            if (resimIdx.contains(i))
                loadImageInto(activity, kapak, "https://api.listora.example/l/" + id + "/" + i + ".jpg", false);
            satir.addView(kapak);

            LinearLayout yazilar = new LinearLayout(activity);
            yazilar.setOrientation(LinearLayout.VERTICAL);
            yazilar.setPadding(CardUi.dp(activity, 12), 0, 0, 0);
            yazilar.addView(createTextView(activity, mekan.optString("ad"), 16, 900, CardUi.darkColor));
            String ozet = buildPlaceSubtitle(mekan);
            if (!ozet.isEmpty())
                yazilar.addView(createTextView(activity, ozet, 12, 700, CardUi.mutedColor));
            TextView puanSatiri;
            // A rating line is shown only when "puanSayi" is positive, so unrated places show no
            // zero score.
            if (mekan.optInt("puanSayi") <= 0) {
                puanSatiri = null;
            } else {
                // The score is formatted by RatingUtils and followed by the count, giving text
                // such as "★ <score> · 12 puan".
                puanSatiri = CardUi.createTextView(activity, "★ " + RatingUtils.formatScore(mekan.optDouble("puan"))
                    + " · " + mekan.optInt("puanSayi") + " puan", 12, true, RatingUtils.accentColor);
                puanSatiri.setTypeface(CardUi.loadTypeface(activity, 900));
            }
            if (puanSatiri != null) yazilar.addView(puanSatiri);
            // The free-text summary is capped at two lines with an ellipsis, unlike the category
            // subtitle above.
            if (!mekan.optString("ozet").isEmpty()) {
                TextView ozetSatiri = createTextView(activity, mekan.optString("ozet"), 13, 400, CardUi.mutedColor);
                ozetSatiri.setMaxLines(2);
                ozetSatiri.setEllipsize(TextUtils.TruncateAt.END);
                yazilar.addView(ozetSatiri);
            }
            satir.addView(yazilar, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            satir.setOnClickListener(new ShareCardListener(activity, mekan, 1));
            ic.addView(satir, rowParams);
        }

        LinearLayout altBar = new LinearLayout(activity);
        altBar.setGravity(Gravity.CENTER);
        altBar.setPadding(0, CardUi.dp(activity, 18), 0, 0);
        // The owner gets edit and delete actions; everyone else gets the report link instead.
        if (sahip) {
            TextView duzenle = createTextView(activity, "✏️ Düzenle", 14, 900, CardUi.accentColor);
            duzenle.setPadding(CardUi.dp(activity, 14), CardUi.dp(activity, 8), CardUi.dp(activity, 14), CardUi.dp(activity, 8));
            duzenle.setOnClickListener(new DialogActionListener2(dlg, activity, liste, 3));
            altBar.addView(duzenle);

            TextView sil = createTextView(activity, "Sil", 14, 900, CardUi.pinkColor);
            sil.setPadding(CardUi.dp(activity, 14), CardUi.dp(activity, 8), CardUi.dp(activity, 14), CardUi.dp(activity, 8));
            sil.setOnClickListener(new DeleteClickListener(activity, id, dlg, 0));
            altBar.addView(sil);
        } else {
            TextView sikayet = createTextView(activity, "Şikâyet et", 13, 700, CardUi.mutedColor);
            sikayet.setPadding(CardUi.dp(activity, 14), CardUi.dp(activity, 8), CardUi.dp(activity, 14), CardUi.dp(activity, 8));
            sikayet.setOnClickListener(new ShareClickListener(activity, id, liste));
            altBar.addView(sikayet);
        }
        // Yönetici hesaplarda listeyi gizleme seçeneği
        if (CardRepository.getPlan(activity).contains("Yönetici")) {
            TextView gizle = createTextView(activity, "🛠️ Gizle", 13, 900, CardUi.pinkColor);
            gizle.setPadding(CardUi.dp(activity, 14), CardUi.dp(activity, 8), CardUi.dp(activity, 14), CardUi.dp(activity, 8));
            gizle.setOnClickListener(new DeleteClickListener(activity, id, dlg, 1));
            altBar.addView(gizle);
        }
        ic.addView(altBar);
    }

    /** Sayıya gelen yönelme ekini (ör. 6'ya, 10'a) döner. */
    public static String getTurkishSuffix(int value) {
        // Indexed by the last digit, this table picks the dative suffix for the spoken name of
        // that digit, so 6 gives "'ya" and 7 gives "'ye". Index 0 is only used by the branch
        // below.
        String[] suffixesForDigit = {"'a", "'e", "'ye", "'e", "'e", "'e", "'ya", "'ye", "'e", "'a"};
        int lastDigit = value % 10;
        // A last digit of zero means the suffix depends on the tens word, or on hundreds or
        // thousands.
        if (lastDigit == 0) {
            // Multiples of 1000 and of 100 both take "'e". For example, 2000 and 300 each return
            // "'e".
            if (value % 1000 == 0) {
                return "'e";
            }
            if (value % 100 == 0) {
                return "'e";
            }
            // For other multiples of ten, the tens digit picks the suffix: 10 gives "'a", 20 gives
            // "'ye" and 70 gives "'e". Index 0 is never reached, since multiples of 100 returned
            // above.
            int tensDigit = value / 10 % 10;
            return (new String[]{"", "'a", "'ye", "'a", "'a", "'ye", "'a", "'e", "'e", "'a"})[tensDigit];
        }
        return suffixesForDigit[lastDigit];
    }

    /**
     * The radius is applied as pixels. Callers pass CardUi.dp(...) results, not dp
     * values.
     */
    public static GradientDrawable createGradientDrawable(int cornerRadiusPx, int... colors) {
        // The colours run diagonally from the top-left to the bottom-right corner; two or three
        // colours are passed by the callers here.
        GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TL_BR, colors);
        gradient.setCornerRadius(cornerRadiusPx);
        return gradient;
    }

    public static TextView createActionButton(Activity activity, String text, boolean primary) {
        TextView button = createTextView(activity, text, 14, 900, Color.WHITE);
        button.setPadding(CardUi.dp(activity, 14), CardUi.dp(activity, 8), CardUi.dp(activity, 14), CardUi.dp(activity, 8));
        styleActionButton(activity, button, primary);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The right margin spaces buttons that sit side by side in the horizontal action row of
        // the list detail screen.
        lp.rightMargin = CardUi.dp(activity, 8);
        button.setLayoutParams(lp);
        return button;
    }

    public static void styleActionButton(Activity activity, TextView button, boolean primary) {
        // Primary buttons are solid white with pink text; secondary ones are translucent white
        // (alpha 60) with white text. Being separate from createActionButton, it can restyle an
        // existing button in place.
        button.setBackground(CardUi.createRoundedBackground(CardUi.dp(activity, 18),
            primary ? Color.WHITE : Color.argb(60, 255, 255, 255), 0));
        button.setTextColor(primary ? CardUi.pinkColor : Color.WHITE);
    }

    public static String buildStatsText(int placeCount, int begeni, int goruntu) {
        // Views are appended only when positive. For example, (3, 5, 0) gives "3 durak · ♥ 5
        // beğeni", and (3, 5, 12) also appends " · 👁 12 görüntülenme".
        return placeCount + " durak · ♥ " + begeni + " beğeni"
            + (goruntu > 0 ? " · 👁 " + goruntu + " görüntülenme" : "");
    }

    public static JSONObject jsonOf(String alan, String deger) {
        // If put throws, for example on a null key, the result is an empty object rather than an
        // exception.
        try { return new JSONObject().put(alan, deger); } catch (Exception e) { return new JSONObject(); }
    }

    /** Takipçi / takip edilen listesi ekranı (sekmeler ve arama). */
    public static void showFollowersDialog(final Activity activity, final String pid, final String sekme) {
        // kendi needs a loaded ownerPid, so a profile opened before loadFollowState finishes shows
        // the generic "Takip" title.
        final boolean kendi = pid.equals(ownerPid) && !ownerPid.isEmpty();
        // The current tab is held in a one-element array so that the tab listeners, the loader and
        // the renderer share one mutable value.
        final String[] currentTab = {sekme};

        // One slot per tab caches fetched data, so switching tabs or typing in search can redraw
        // without refetching.
        final JSONArray[] veri = new JSONArray[2];
        LinearLayout kok = new LinearLayout(activity);
        kok.setOrientation(LinearLayout.VERTICAL);
        kok.setBackgroundColor(CardUi.paleBgColor);
        CardUi.applyInsetPadding(kok, true);
        final Dialog dialog = createFullScreenDialog(activity, kok);

        // header
        LinearLayout hdr = new LinearLayout(activity);
        hdr.setGravity(Gravity.CENTER_VERTICAL);
        hdr.setPadding(CardUi.dp(activity, 16), CardUi.dp(activity, 12), CardUi.dp(activity, 16), CardUi.dp(activity, 4));
        TextView geri = createTextView(activity, "‹", 30, 900, CardUi.accentColor);
        geri.setPadding(0, 0, CardUi.dp(activity, 14), 0);
        geri.setOnClickListener(new DismissClickListener(dialog, 1));
        hdr.addView(geri);
        hdr.addView(createTextView(activity, kendi ? "Takip ağın" : "Takip", 22, 900, CardUi.darkColor));
        kok.addView(hdr);

        // sekmeler: takipçiler / takip edilenler
        LinearLayout sekmeSatir = new LinearLayout(activity);
        sekmeSatir.setPadding(CardUi.dp(activity, 14), CardUi.dp(activity, 6), CardUi.dp(activity, 14), CardUi.dp(activity, 6));
        final TextView[] sekmeBtns = new TextView[2]; // [0]=takipciler, [1]=takip
        String[] isim = {"Takipçiler", "Takip edilenler"};
        for (int i = 0; i < 2; i++) {
            TextView tabButton = createTextView(activity, isim[i], 15, 900, CardUi.darkColor);
            tabButton.setGravity(Gravity.CENTER);
            tabButton.setPadding(0, CardUi.dp(activity, 10), 0, CardUi.dp(activity, 10));
            sekmeBtns[i] = tabButton;
            sekmeSatir.addView(tabButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        kok.addView(sekmeSatir);

        final EditText ara = UiHelper.createStyledEditText(activity, "🔎 Ara", InputType.TYPE_CLASS_TEXT);
        LinearLayout.LayoutParams searchParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        searchParams.setMargins(CardUi.dp(activity, 14), 0, CardUi.dp(activity, 14), CardUi.dp(activity, 4));
        kok.addView(ara, searchParams);

        ScrollView scroll = new ScrollView(activity);
        final LinearLayout ic = new LinearLayout(activity);
        ic.setOrientation(LinearLayout.VERTICAL);
        ic.setPadding(CardUi.dp(activity, 14), CardUi.dp(activity, 4), CardUi.dp(activity, 14), CardUi.dp(activity, 24));
        scroll.addView(ic);
        kok.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        // The holder lets FollowListRenderer reference itself and the loader reference the
        // renderer, before renderer[0] is assigned on the next line.
        final Runnable[] renderer = new Runnable[1];
        // The loader is created while renderer[0] is still null, so it must not run before the
        // assignment below; the first run happens after dialog.show().
        final ListLoaderRunnable sekmeGoster = new ListLoaderRunnable(currentTab, veri, renderer, ic, activity, pid);
        renderer[0] = new FollowListRenderer(currentTab, sekmeBtns[0], sekmeBtns[1], veri, activity, ic, ara,
            kendi, renderer, pid);

        sekmeBtns[0].setOnClickListener(new FollowToggleListener(currentTab, sekmeGoster, 0));
        sekmeBtns[1].setOnClickListener(new FollowToggleListener(currentTab, sekmeGoster, 1));
        // Each text change reruns the same renderer, which can filter what is already held in
        // veri.
        ara.addTextChangedListener(new RunnableTextWatcher(renderer));

        dialog.show();
        // Loads the requested tab on the calling thread after the dialog is visible.
        sekmeGoster.run();

        // Prefetches the opposite tab in the background: "takip" maps to "takipci", and any other
        // value maps to "takip".
        final String otherTab = sekme.equals("takip") ? "takipci" : "takip";
        runInBackground(new TaskRunnable(activity, pid, otherTab, veri, renderer, 1, false));
    }

    /** Liste kartı; renk çifti sıraya göre döner. */
    public static LinearLayout createListCard(Activity activity, JSONObject liste, int position) {
        int[][] colorPairs = {
            {CardUi.accentColor, CardUi.pinkColor},
            {Color.rgb(52, 211, 163), CardUi.accentColor},
            {Color.rgb(255, 159, 28), CardUi.pinkColor},
            {CardUi.accentColor, Color.rgb(52, 180, 255)}
        };
        // The colour pair cycles by position modulo four, so the card at position 4 repeats the
        // first pair.
        int[] colors = colorPairs[position % colorPairs.length];

        LinearLayout kart = new LinearLayout(activity);
        kart.setOrientation(LinearLayout.VERTICAL);
        kart.setBackground(createGradientDrawable(CardUi.dp(activity, 24), colors[0], colors[1]));
        kart.setElevation(CardUi.dp(activity, 3));
        kart.setPadding(CardUi.dp(activity, 12), CardUi.dp(activity, 12), CardUi.dp(activity, 12), CardUi.dp(activity, 14));
        LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        cardParams.bottomMargin = CardUi.dp(activity, 12);
        cardParams.leftMargin = CardUi.dp(activity, 2);
        cardParams.rightMargin = CardUi.dp(activity, 2);
        kart.setLayoutParams(cardParams);

        LinearLayout mozaik = new LinearLayout(activity);
        mozaik.setBackground(CardUi.createRoundedBackground(CardUi.dp(activity, 16), Color.argb(55, 255, 255, 255), 0));
        mozaik.setPadding(CardUi.dp(activity, 8), CardUi.dp(activity, 8), CardUi.dp(activity, 8), CardUi.dp(activity, 8));
        JSONArray resimli = liste.optJSONArray("resimli");
        // The count is raised to at least 1, so an empty list still lights one tile. For "sayi" 2,
        // tiles 0 and 1 get alpha 110 and tiles 2 and 3 get alpha 40.
        int mekanSayi = Math.max(1, liste.optInt("sayi"));
        int litTiles = Math.min(4, mekanSayi);
        for (int i = 0; i < 4; i++) {
            // A width of zero together with weight 1 in the params below makes the four tiles
            // share the row equally.
            ImageView kare = createRoundImage(activity, 0, CardUi.dp(activity, 64), 12);
            LinearLayout.LayoutParams tileParams = new LinearLayout.LayoutParams(0, CardUi.dp(activity, 64), 1f);
            tileParams.leftMargin = i > 0 ? CardUi.dp(activity, 6) : 0;
            kare.setLayoutParams(tileParams);
            kare.setBackground(CardUi.createRoundedBackground(CardUi.dp(activity, 12),
                Color.argb(i < litTiles ? 110 : 40, 255, 255, 255), 0));
            // Images load for the first entries of "resimli", up to four. Each entry is a place
            // index used in the image file name, not the tile number.
            if (resimli != null && i < resimli.length())
                loadImageInto(activity, kare, "https://api.listora.example/l/" + liste.optString("id") + "/" + resimli.optInt(i) + ".jpg", false);
            mozaik.addView(kare);
        }
        kart.addView(mozaik);

        TextView baslik = createTextView(activity, liste.optString("baslik"), 18, 900, Color.WHITE);
        baslik.setPadding(CardUi.dp(activity, 4), CardUi.dp(activity, 10), CardUi.dp(activity, 4), CardUi.dp(activity, 2));
        kart.addView(baslik);

        LinearLayout alt = new LinearLayout(activity);
        alt.setPadding(CardUi.dp(activity, 4), 0, CardUi.dp(activity, 4), 0);
        String semt = liste.optString("sehir");
        JSONArray semtler = liste.optJSONArray("semtler");
        // The first district is shown before the city. For example, "Moda" and "İstanbul" become
        // "Moda, İstanbul", and an empty city leaves just "Moda".
        if (semtler != null && semtler.length() > 0)
            semt = semtler.optString(0) + (semt.isEmpty() ? "" : ", " + semt);
        TextView sol = createTextView(activity, CardUi.joinNonEmpty(" · ",
            liste.optString("ad"), liste.optInt("sayi") + " durak", semt), 12, 700, Color.WHITE);
        alt.addView(sol, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        // The view count appears only when the payload has "goruntu", even when its value is zero,
        // while the like count always appears.
        TextView sag = createTextView(activity, (liste.has("goruntu")
            ? "👁 " + liste.optInt("goruntu") + "  " : "") + "♥ " + liste.optInt("begeni"), 14, 900, Color.WHITE);
        alt.addView(sag);
        kart.addView(alt);

        // "herkese" defaults to true, so a card without the field is treated as public and shows
        // no lock label.
        if (!liste.optBoolean("herkese", true)) {
            TextView kilit = createTextView(activity, "🔒 Yalnızca linkle", 11, 900, Color.WHITE);
            kilit.setPadding(CardUi.dp(activity, 4), CardUi.dp(activity, 4), 0, 0);
            kart.addView(kilit);
        }
        kart.setOnClickListener(new ShareCardListener(activity, liste, 2));
        return kart;
    }

    public static String getPlaceName(JSONObject kart) {
        // Local cards keep the name inside the nested "mekan" object; when that lookup yields
        // null, the card's own "baslik" is used.
        JSONObject mekan = kart.optJSONObject("mekan");
        String ad = CardUi.optTrimmedString("ad", mekan);
        return ad != null ? ad : kart.optString("baslik");
    }

    /** Yeni liste oluşturma / düzenleme ekranı. */
    public static void showListEditor(Activity activity, JSONObject duzenlenen, Runnable tamamlandi) {
        // Only cards whose "tur" is "mekan" can be chosen for a list.
        JSONArray kartlarDizi = CardRepository.readJsonFile(activity, "kartlar.json");
        ArrayList<JSONObject> kartlar = new ArrayList<>();
        for (int i = 0; i < kartlarDizi.length(); i++) {
            JSONObject card = kartlarDizi.optJSONObject(i);
            if (card != null && "mekan".equals(card.optString("tur"))) kartlar.add(card);
        }

        // Düzenlenen listenin mekanları sunucudaki sıralarıyla ("_sunucu") işaretlenir.
        ArrayList<JSONObject> secili = new ArrayList<>();
        // Existing places are tagged in place with their server position. This changes the
        // passed-in objects, and it is what buildPlaceJson and createPlaceRow later test with
        // has("_sunucu").
        if (duzenlenen != null) {
            JSONArray serverPlaces = duzenlenen.optJSONArray("mekanlar");
            for (int k = 0; serverPlaces != null && k < serverPlaces.length(); k++) {
                JSONObject entry = serverPlaces.optJSONObject(k);
                // A failed put is ignored and the entry is still added to the selection.
                try { entry.put("_sunucu", k); } catch (Exception ignore) {}
                secili.add(entry);
            }
        }

        LinearLayout kok = new LinearLayout(activity);
        kok.setOrientation(LinearLayout.VERTICAL);
        kok.setBackgroundColor(CardUi.paleBgColor);
        CardUi.applyInsetPadding(kok, true);

        ScrollView scroll = new ScrollView(activity);
        LinearLayout ic = new LinearLayout(activity);
        ic.setOrientation(LinearLayout.VERTICAL);
        ic.setPadding(CardUi.dp(activity, 16), CardUi.dp(activity, 12), CardUi.dp(activity, 16), CardUi.dp(activity, 24));
        scroll.addView(ic);
        kok.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        // The dialog is created before the header so the back label's listener can dismiss it.
        final Dialog dlg = createFullScreenDialog(activity, kok);

        TextView geri = createTextView(activity, "‹  " + (duzenlenen == null ? "Yeni liste" : "Listeyi düzenle"),
            22, 900, CardUi.darkColor);
        geri.setPadding(0, CardUi.dp(activity, 6), 0, CardUi.dp(activity, 12));
        geri.setOnClickListener(new DismissClickListener(dlg, 2));
        ic.addView(geri);

        final EditText titleInput = UiHelper.createStyledEditText(activity, "Liste adı (ör. Kadıköy kahve rotası)", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        final EditText noteInput = UiHelper.createStyledEditText(activity, "Kısa not (isteğe bağlı)", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        if (duzenlenen != null) {
            titleInput.setText(duzenlenen.optString("baslik"));
            noteInput.setText(duzenlenen.optString("aciklama"));
        }
        ic.addView(titleInput);
        ic.addView(noteInput);

        ic.addView(createTextView(activity, "Mekanlarını seç ve sırala", 16, 900, CardUi.darkColor));
        final LinearLayout placeRows = new LinearLayout(activity);
        placeRows.setOrientation(LinearLayout.VERTICAL);
        placeRows.setPadding(0, CardUi.dp(activity, 8), 0, 0);
        ic.addView(placeRows);

        LinearLayout gorunurlukSatiri = new LinearLayout(activity);
        gorunurlukSatiri.setGravity(Gravity.CENTER_VERTICAL);
        gorunurlukSatiri.setBackground(CardUi.createRoundedBackground(CardUi.dp(activity, 18), Color.WHITE, 0));
        gorunurlukSatiri.setPadding(CardUi.dp(activity, 14), CardUi.dp(activity, 12), CardUi.dp(activity, 14), CardUi.dp(activity, 12));
        LinearLayout gorunurlukYazi = new LinearLayout(activity);
        gorunurlukYazi.setOrientation(LinearLayout.VERTICAL);
        gorunurlukYazi.addView(createTextView(activity, "Herkese açık", 15, 900, CardUi.darkColor));
        gorunurlukYazi.addView(createTextView(activity, "Keşfet'te görünsün, profilinde dursun. " +
            "Kapalıyken yalnızca linki olan görür.", 12, 400, CardUi.mutedColor));
        gorunurlukSatiri.addView(gorunurlukYazi, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        final Switch herkeseAcik = new Switch(activity);
        // The switch starts on only when editing a list that is already public; a new list starts
        // private.
        herkeseAcik.setChecked(duzenlenen != null && duzenlenen.optBoolean("herkese"));
        gorunurlukSatiri.addView(herkeseAcik);
        LinearLayout.LayoutParams gp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        gp.topMargin = CardUi.dp(activity, 14);
        ic.addView(gorunurlukSatiri, gp);

        final Button kaydet = CardUi.createButton(activity, "Listeyi kaydet ve paylaş", true);
        kaydet.setTextSize(17);
        LinearLayout.LayoutParams bp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CardUi.dp(activity, 56));
        bp.setMargins(CardUi.dp(activity, 16), CardUi.dp(activity, 8), CardUi.dp(activity, 16), CardUi.dp(activity, 14));
        // The save button is added to the root outside the scroll view, so it stays visible below
        // the list however long the list grows.
        kok.addView(kaydet, bp);

        final Runnable[] buildRows = new Runnable[1];
        // The row builder gets its own holder, so it can rebuild the rows after a move or removal
        // changes secili.
        buildRows[0] = new TaskRunnable(placeRows, secili, activity, buildRows, kartlar, 2, false);
        // Draws the initial rows synchronously, before the dialog is shown.
        buildRows[0].run();

        // The listener reads secili and the inputs when tapped, so it saves whatever order the
        // rows hold at that moment.
        kaydet.setOnClickListener(new PlaceListSaveListener(secili, activity, titleInput, kaydet, noteInput, herkeseAcik, duzenlenen, dlg, tamamlandi));
        dlg.show();
    }


    public static void shareList(Activity activity, String ad, String link) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The share text is the list name, a fixed tagline and the link on its own line.
        intent.putExtra(Intent.EXTRA_TEXT, ad + " · Listora listem 📍\n" + link);
        activity.startActivity(Intent.createChooser(intent, "Listeyi paylaş"));
    }

    /** Verilen kimliği yükleme göstergesi olan tam ekran diyalogda açar; kimlik boşsa bir şey yapmaz. */
    public static void showProfileLoading(Activity activity, final String id) {
        // A null or empty id returns before any dialog is created, so nothing appears on screen.
        if (id == null || id.isEmpty()) return;
        LinearLayout kok = new LinearLayout(activity);
        kok.setOrientation(LinearLayout.VERTICAL);
        kok.setBackgroundColor(CardUi.paleBgColor);
        kok.setGravity(Gravity.CENTER);
        CardUi.applyInsetPadding(kok, true);
        kok.addView(new ProgressBar(activity));
        final Dialog dialog = createFullScreenDialog(activity, kok);
        dialog.show();
        // The dialog-then-root argument order picks the ProfileLoadTask constructor that differs
        // from the one used by showListLoading.
        runInBackground(new ProfileLoadTask(activity, id, dialog, kok));
    }

    /** Profili diyalogda çizer. */
    public static void renderProfile(final Activity activity, final Dialog dialog, LinearLayout kok, final JSONObject prof) {
        // Replaces the loading spinner with the profile content and drops the centring used while
        // loading.
        kok.removeAllViews();
        kok.setGravity(Gravity.NO_GRAVITY);
        final String pid = prof.optString("pid");

        ScrollView scroll = new ScrollView(activity);
        LinearLayout ic = new LinearLayout(activity);
        ic.setOrientation(LinearLayout.VERTICAL);
        ic.setPadding(CardUi.dp(activity, 14), CardUi.dp(activity, 10), CardUi.dp(activity, 14), CardUi.dp(activity, 24));
        scroll.addView(ic);
        kok.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout kart = new LinearLayout(activity);
        kart.setOrientation(LinearLayout.VERTICAL);
        kart.setGravity(Gravity.CENTER_HORIZONTAL);
        kart.setBackground(createGradientDrawable(CardUi.dp(activity, 28),
            CardUi.accentColor, Color.rgb(176, 108, 255), CardUi.pinkColor));
        kart.setPadding(CardUi.dp(activity, 18), CardUi.dp(activity, 12), CardUi.dp(activity, 18), CardUi.dp(activity, 18));

        TextView geri = createTextView(activity, "‹  Geri", 15, 900, Color.WHITE);
        geri.setOnClickListener(new DismissClickListener(dialog, 0));
        kart.addView(geri, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        String name = prof.optString("ad");
        FrameLayout avatar = createAvatar(activity, pid, name, 92);
        LinearLayout.LayoutParams avatarParams = new LinearLayout.LayoutParams(CardUi.dp(activity, 92), CardUi.dp(activity, 92));
        avatarParams.topMargin = CardUi.dp(activity, 6);
        kart.addView(avatar, avatarParams);

        TextView nameView = createTextView(activity, name, 24, 900, Color.WHITE);
        nameView.setPadding(0, CardUi.dp(activity, 8), 0, CardUi.dp(activity, 8));
        kart.addView(nameView);

        LinearLayout statsRow = new LinearLayout(activity);
        JSONArray lists = prof.optJSONArray("listeler");
        final TextView followerCount = createStatBox(activity, statsRow, String.valueOf(prof.optInt("takipci")), "takipçi");
        // createStatBox returns the number view, whose parent is the whole box, so the click
        // target is the box rather than just the digits.
        View followerBox = (View) followerCount.getParent();
        followerBox.setOnClickListener(new UrlClickListener(activity, pid, 1));
        View followingBox = (View) createStatBox(activity, statsRow, String.valueOf(prof.optInt("takip")), "takip").getParent();
        followingBox.setOnClickListener(new UrlClickListener(activity, pid, 2));
        // The list count is taken from the number of lists in the payload, and this box has no
        // click action.
        createStatBox(activity, statsRow, String.valueOf(lists == null ? 0 : lists.length()), "liste");
        kart.addView(statsRow, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        ic.addView(kart);

        // Unlike the report check further down, this owner test also requires ownerPid to be
        // loaded.
        boolean kendi = pid.equals(ownerPid) && !ownerPid.isEmpty();
        // The follower count view is passed in so the follow button can work with the visible
        // number; null comes back for the viewer's own profile.
        TextView profilTakip = createFollowButton(activity, pid, false, followerCount);
        if (profilTakip != null) {
            profilTakip.setTextSize(17);
            profilTakip.setGravity(Gravity.CENTER);
            profilTakip.setPadding(CardUi.dp(activity, 16), CardUi.dp(activity, 13),
                CardUi.dp(activity, 16), CardUi.dp(activity, 13));
            LinearLayout.LayoutParams followParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            followParams.setMargins(CardUi.dp(activity, 40), CardUi.dp(activity, 14),
                CardUi.dp(activity, 40), CardUi.dp(activity, 4));
            ic.addView(profilTakip, followParams);
        }
        // The viewer's own profile gets the primary style and the wording about sharing their own
        // link.
        TextView shareButton = CardUi.createButton(activity, kendi ? "🔗 Profil linkimi paylaş" : "↗ Profili paylaş", kendi);
        shareButton.setOnClickListener(new ShareProfileClickListener(activity, prof, pid, kendi));
        ic.addView(shareButton);
        if (kendi) {
            TextView ipucu = createTextView(activity,
                "Linkini Instagram biyografine ya da WhatsApp durumuna koy: açan kişi tek dokunuşla seni takip eder 💜",
                13, 700, CardUi.mutedColor);
            ipucu.setGravity(Gravity.CENTER);
            ipucu.setPadding(CardUi.dp(activity, 10), CardUi.dp(activity, 8), CardUi.dp(activity, 10), 0);
            ic.addView(ipucu);
        }

        TextView baslik = createTextView(activity, "Herkese açık listeleri", 17, 900, CardUi.darkColor);
        baslik.setPadding(CardUi.dp(activity, 4), CardUi.dp(activity, 16), 0, CardUi.dp(activity, 8));
        ic.addView(baslik);

        // An empty or missing "listeler" shows a placeholder line, and the loop below then adds
        // nothing.
        if (lists == null || lists.length() == 0)
            ic.addView(createTextView(activity, "Henüz herkese açık listesi yok.", 14, 700, CardUi.mutedColor));
        for (int i = 0; lists != null && i < lists.length(); i++)
            ic.addView(createListCard(activity, lists.optJSONObject(i), i));

        // The report link is hidden only when the profile pid equals ownerPid, with no check that
        // ownerPid is loaded.
        if (!pid.equals(ownerPid)) {
            TextView reportLink = createTextView(activity, "Şikâyet et", 13, 700, CardUi.mutedColor);
            reportLink.setGravity(Gravity.CENTER);
            reportLink.setPadding(0, CardUi.dp(activity, 14), 0, 0);
            reportLink.setOnClickListener(new UrlClickListener(activity, pid, 3));
            ic.addView(reportLink);
        }
    }

    public static void shareProfile(Activity activity, String ad, String pid, boolean kendi) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        String link = F2.n("https://listora.example/u/", pid);
        // The viewer's own profile gets a follow-me invitation; any other profile gets its name
        // followed by a pointer to its lists.
        intent.putExtra(Intent.EXTRA_TEXT, kendi
            ? F2.n("Listora'da beni takip et, gezdiğim yerlerin listelerini kaçırma 📍\n", link)
            : ad + " Listora'da 📍 Listelerine bak:\n" + link);
        activity.startActivity(Intent.createChooser(intent, "Profili paylaş"));
    }

    // ------------------------------------------------------------------------------------
    // ORTAK ARAÇLAR
    // ------------------------------------------------------------------------------------

    public static ImageView createRoundImage(Activity activity, int genislikPx, int yukseklikPx, int yariçapDp) {
        ImageView iv = new ImageView(activity);
        // CENTER_CROP fills the frame and trims overflow, and clipping to the outline then cuts
        // the bitmap to the rounded background.
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Width and height are used as pixels, while the corner radius is given in dp and passed
        // through CardUi.dp.
        iv.setBackground(CardUi.createRoundedBackground(CardUi.dp(activity, yariçapDp), CardUi.lightBgColor, 0));
        iv.setClipToOutline(true);
        iv.setLayoutParams(new LinearLayout.LayoutParams(genislikPx, yukseklikPx));
        return iv;
    }

    /** URL'deki resmi arka planda yükler ve önbelleğe alır. */
    public static void loadImageInto(Activity activity, final ImageView iv, String url, final boolean dairemi) {
        // Round images are cached under an "o|"-prefixed key, so the same URL can be cached as
        // both a round and a square bitmap.
        String key = dairemi ? F2.n("o|", url) : url;
        // LruCache here does not override sizeOf, so each bitmap counts as one entry and at most
        // 60 are kept, whatever their byte size.
        Bitmap cached = imageCache.get(key);
        // A cache hit is applied synchronously on the calling thread, with no task started.
        if (cached != null) { iv.setImageBitmap(cached); return; }
        // While the URL is being fetched, the call returns at once: this view is neither tagged
        // nor given a task of its own.
        if (loadingUrls.contains(url)) return;
        // The view is tagged with the requested URL before the loader task starts, and the task
        // also receives the view itself.
        iv.setTag(url);
        runInBackground(new ImageLoaderTask(url, dairemi, key, activity, iv));
    }

    // ------------------------------------------------------------------------------------
    // SIRALI MEKAN SATIRI (önizleme ve sıralama)
    // ------------------------------------------------------------------------------------

    public static LinearLayout createPlaceRow(Activity activity, int sira, JSONObject mekan, boolean duzenleyici,
                                              final RowClickListener eylem) {
        LinearLayout satir = new LinearLayout(activity);
        satir.setGravity(Gravity.CENTER_VERTICAL);
        satir.setBackground(CardUi.createRoundedBackground(CardUi.dp(activity, 18), Color.WHITE, 0));
        satir.setPadding(CardUi.dp(activity, 10), CardUi.dp(activity, 8), CardUi.dp(activity, 8), CardUi.dp(activity, 8));
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rowParams.bottomMargin = CardUi.dp(activity, 8);
        satir.setLayoutParams(rowParams);

        // A position of zero or less shows "+" on a grey circle instead of a number.
        TextView numberView = createTextView(activity, sira > 0 ? String.valueOf(sira) : "+", 14, 900, Color.WHITE);
        numberView.setGravity(Gravity.CENTER);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        // sira is 1-based, so 1 uses palette[0] and 6 wraps back to palette[0].
        circle.setColor(sira > 0 ? palette[(sira - 1) % palette.length] : Color.rgb(200, 196, 220));
        numberView.setBackground(circle);
        satir.addView(numberView, new LinearLayout.LayoutParams(CardUi.dp(activity, 30), CardUi.dp(activity, 30)));

        ImageView kapak = createRoundImage(activity, CardUi.dp(activity, 48), CardUi.dp(activity, 48), 12);
        ((LinearLayout.LayoutParams) kapak.getLayoutParams()).leftMargin = CardUi.dp(activity, 10);
        // Only local cards have a saved image file, and it is decoded synchronously on the calling
        // thread. Server entries keep the placeholder.
        if (!mekan.has("_sunucu")) {
            File imageFile = CardRepository.getCardImageFile(activity, mekan.optString("_id"));
            Bitmap cover = imageFile.exists() ? BitmapFactory.decodeFile(imageFile.getAbsolutePath()) : null;
            if (cover != null) kapak.setImageBitmap(cover);
        }
        satir.addView(kapak);

        LinearLayout yazilar = new LinearLayout(activity);
        yazilar.setOrientation(LinearLayout.VERTICAL);
        yazilar.setPadding(CardUi.dp(activity, 10), 0, CardUi.dp(activity, 4), 0);
        // Server entries carry a flat "ad", while local cards keep the name and subtitle fields
        // inside the nested "mekan" object.
        String ad = mekan.has("_sunucu") ? mekan.optString("ad") : getPlaceName(mekan);
        String ozet = buildPlaceSubtitle(mekan.has("_sunucu") ? mekan : mekan.optJSONObject("mekan"));
        TextView adsatir = createTextView(activity, ad, 15, 900, CardUi.darkColor);
        adsatir.setMaxLines(1);
        adsatir.setEllipsize(TextUtils.TruncateAt.END);
        yazilar.addView(adsatir);
        if (!ozet.isEmpty()) {
            TextView subtitleView = createTextView(activity, ozet, 12, 700, CardUi.mutedColor);
            subtitleView.setMaxLines(1);
            subtitleView.setEllipsize(TextUtils.TruncateAt.END);
            yazilar.addView(subtitleView);
        }
        satir.addView(yazilar, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));

        // Editor rows get move-up, move-down and remove buttons; preview rows have none.
        if (duzenleyici) {
            String[] ikon = {"▲", "▼", "✕"};
            for (int i = 0; i < 3; i++) {
                TextView button = createTextView(activity, ikon[i], 15, 900, i == 2 ? CardUi.pinkColor : CardUi.accentColor);
                button.setGravity(Gravity.CENTER);
                button.setId(i + 1); // 1 yukarı, 2 aşağı, 3 çıkar
                // One listener serves all three buttons and tells them apart by the view ids set
                // above.
                button.setOnClickListener(eylem);
                satir.addView(button, new LinearLayout.LayoutParams(CardUi.dp(activity, 34), CardUi.dp(activity, 40)));
            }
        }
        return satir;
    }

    public static TextView createStatBox(Activity activity, LinearLayout satir, String sayi, String etiket) {
        // Adds an equal-weight box to the given row, so three boxes split the row into thirds.
        LinearLayout kutu = new LinearLayout(activity);
        kutu.setOrientation(LinearLayout.VERTICAL);
        kutu.setGravity(Gravity.CENTER);
        kutu.setPadding(CardUi.dp(activity, 4), CardUi.dp(activity, 8), CardUi.dp(activity, 4), CardUi.dp(activity, 8));
        kutu.setBackground(CardUi.createRoundedBackground(CardUi.dp(activity, 18),
            Color.argb(55, 255, 255, 255), Color.argb(90, 255, 255, 255)));
        TextView countView = createTextView(activity, sayi, 20, 900, Color.WHITE);
        countView.setGravity(Gravity.CENTER);
        kutu.addView(countView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        TextView labelView = createTextView(activity, etiket, 12, 800, Color.WHITE);
        labelView.setGravity(Gravity.CENTER);
        kutu.addView(labelView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        LinearLayout.LayoutParams boxParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        boxParams.setMargins(CardUi.dp(activity, 4), 0, CardUi.dp(activity, 4), 0);
        satir.addView(kutu, boxParams);
        // Returns the number view rather than the box, so callers can update the count later and
        // reach the box through getParent().
        return countView;
    }

    // ------------------------------------------------------------------------------------
    // ŞİKÂYET
    // ------------------------------------------------------------------------------------

    public static void showReportDialog(final Activity activity, final String id, final String pid) {
        final String[] nedenler = {"Uygunsuz içerik", "Yanıltıcı / spam", "Telif ya da kişisel bilgi", "Diğer"};
        // The listener is given the same reason array that the dialog lists.
        new AlertDialog.Builder(activity).setTitle("Neden şikâyet ediyorsun?")
            .setItems(nedenler, new ReportOptionListener(activity, id, pid, nedenler)).show();
    }

    // ------------------------------------------------------------------------------------
    // SUNUCU ÇAĞRILARI (ağ işlemi; arka plan iş parçacığında çağrılmalı)
    // ------------------------------------------------------------------------------------

    /** GET isteği yapar; yanıt 200 ise gövdeyi, değilse ya da hata olursa null döner. */
    public static String fetchApi(Activity activity, String yol, boolean yetkili) {
        // Authorization headers are added only when yetkili is true; otherwise none are sent. This
        // call blocks, so it must run on a background thread.
        try {
            HttpResponse response = HttpClient.request("GET", "https://api.listora.example" + yol,
                yetkili ? SyncManager.buildHeaders(activity) : null, null, 20000);
            // Any non-200 status, or any exception, ends with null, so callers cannot tell a
            // network failure from a rejected request.
            if (response.statusCode == HttpURLConnection.HTTP_OK) return response.body;
        } catch (Exception ignore) {}
        return null;
    }

    /** İşaretli istisnayı sarmadan yeniden fırlatır. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Generic types are erased, so the cast is not checked at run time and a checked exception
        // escapes without being declared. The RuntimeException return type lets callers write
        // "throw rethrow(t)" so the compiler sees the method end.
        throw (T) thrown;
    }
}
