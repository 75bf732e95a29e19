/*
 * Keeps the account state in the private "alribex" SharedPreferences and the saved cards in
 * kartlar.json, and turns shared links, screenshots or captured pages into new cards through the
 * card server. createCardFromShare and createCardFromPage build a prompt and a list of images and
 * call requestCardFromClaude, which maps server status codes to user-facing exceptions and to the
 * stored remaining-card count. They then stamp the local underscore fields, store a 360px
 * thumbnail through saveCardImage and prepend the card with saveCard. In this class every write to
 * the card file is a synchronized read-modify-write that ends in saveJsonFileAndNotify, which
 * marks the data dirty and queues a sync when a token exists. pendingLink and pendingText are
 * shared across threads: a repeated pending link skips the cache and quota checks and adds
 * pendingText to the prompt, and both fields are cleared once its card is made.
 */
package app.alribex.ui;

import android.app.job.JobScheduler;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;

import app.alribex.SosyalIs;
import app.alribex.ui.ParsedPost;

import com.google.android.gms.internal.ads.Vd;
import com.google.android.gms.internal.consent_sdk.F2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class CardRepository {
  /**
   * Set outside this class and read on worker threads, hence volatile. createCardFromShare and
   * createCardFromPage compare each incoming URL with it and clear both fields only after a card
   * is built, so if the card request throws they stay set.
   */
  public static volatile String pendingLink = null;    // tekrar gönderilmesi beklenen link
  public static volatile String pendingText = null;    // bu link tekrar gelince isteme eklenecek metin
  public static android.content.SharedPreferences getPrefs(Context c) { return c.getSharedPreferences("alribex", Context.MODE_PRIVATE); }
  /**
   * An empty string means signed out: both card-creating methods stop on it, and
   * saveJsonFileAndNotify skips the sync.
   */
  public static String getToken(Context c) { return getPrefs(c).getString("token", ""); }
  public static String getDisplayName(Context c) { return getPrefs(c).getString("ad", ""); }
  public static String getEmail(Context c) { return getPrefs(c).getString("eposta", ""); }
  public static String getPlan(Context c) { return getPrefs(c).getString("plan", ""); }

  /**
   * Synchronized on the class so two first-time callers can't each generate and store a different
   * id. clearSession leaves the "cihaz" key in place, so the id survives logout.
   */
  public static synchronized String getOrCreateDeviceId(Context c) {
    String id = getPrefs(c).getString("cihaz", "");
    if (id.isEmpty()) { id = UUID.randomUUID().toString(); getPrefs(c).edit().putString("cihaz", id).apply(); }
    return id;
  }

  /**
   * Removes only the account keys; the device id and keys such as "aylik", "kirli" and "yeniKart"
   * stay. requestCardFromClaude calls this on a 401 response.
   */
  public static void clearSession(Context c) {
    getPrefs(c).edit().remove("token").remove("ad").remove("eposta")
        .remove("kalan").remove("premium").remove("plan").remove("istatistik").remove("dogrulandi").remove("bekleyenBildirim").apply();
    // Bekleyen arka plan işi iptal edilir
    JobScheduler zamanlayici = (android.app.job.JobScheduler) c.getSystemService(Context.JOB_SCHEDULER_SERVICE);
    // Cancels the background job registered under SosyalIs.ISLER; getSystemService may return
    // null, hence the check.
    if (zamanlayici != null) zamanlayici.cancel(SosyalIs.ISLER);
    // The field is read into a local first, so the null check and the call use the same reference
    // even if another thread changes AppUtils.nativeAd.
    Vd reklam = AppUtils.nativeAd;
    if (reklam != null) { reklam.e(); AppUtils.nativeAd = null; }
    // hesaba bağlı ekran belleği temizlenir
    ListScreens.ownerPid = ""; ListScreens.followedIds.clear();
  }

  // E-postanın SHA-256 özetini (hex) döndürür
  public static String getUserHash(Context c) {
    try {
      byte[] digest = MessageDigest.getInstance("SHA-256")
          .digest(("alribex:" + getEmail(c).trim().toLowerCase(Locale.ROOT)).getBytes("UTF-8"));
      StringBuilder sb = new StringBuilder();
      // Each byte becomes two lower-case hex digits, so the result is 64 characters; %02x prints a
      // negative byte as its unsigned value, e.g. -1 as ff.
      for (byte b : digest) sb.append(String.format("%02x", b));
      return sb.toString();
    } catch (Exception e) { return ""; }
  }

  // Görseli en uzun kenarı en çok "boyut" olacak şekilde küçültür; {mime, base64} döndürür
  public static String[] encodeImageForApi(int boyut, byte[] imageBytes) {
    if (imageBytes == null || imageBytes.length == 0) return null;
    BitmapFactory.Options bounds = new BitmapFactory.Options();
    bounds.inJustDecodeBounds = true;
    BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, bounds);
    // The bounds-only pass reads the size without allocating pixels; a non-positive width means
    // the bytes can't be decoded, so null is returned, as it is for empty input.
    if (bounds.outWidth <= 0) return null;
    // Example: for an 8000x6000 photo, 8000 > 3000 gives 2, then 4000 > 3000 gives 4, and 2000 ≤
    // 3000 stops, so it decodes at about 2000x1500, which keeps memory down before the exact
    // resize.
    int ornekleme = 1; // en uzun kenar 3000'i geçmeyene kadar 2'nin kuvvetiyle örnekleme
    while (Math.max(bounds.outWidth, bounds.outHeight) / ornekleme > 3000) ornekleme *= 2;
    BitmapFactory.Options opts = new BitmapFactory.Options();
    opts.inSampleSize = ornekleme;
    Bitmap bmp = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, opts);
    if (bmp == null) return null;
    int kenar = Math.max(bmp.getWidth(), bmp.getHeight());
    // Only shrinks: with boyut 1024, a 2000x1500 bitmap scales by 0.512 to 1024x768, while an
    // image already within boyut keeps its size.
    if (kenar > boyut) {
      float oran = boyut / (float) kenar;
      bmp = Bitmap.createScaledBitmap(bmp, Math.round(bmp.getWidth() * oran), Math.round(bmp.getHeight() * oran), true);
    }
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    // Output is JPEG at quality 75 whatever the input format was, which is why the returned mime
    // type is fixed.
    bmp.compress(Bitmap.CompressFormat.JPEG, 75, bos);
    return new String[]{"image/jpeg", Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP)};
  }

  /**
   * Linear scan that returns the first object whose _id equals id, or null; id must not be null
   * because equals is called on it.
   */
  public static JSONObject findCardById(Context c, String id) {
    JSONArray cards = readJsonFile(c, "kartlar.json");
    for (int i = 0; i < cards.length(); i++) {
      JSONObject card = cards.optJSONObject(i);
      if (card != null && id.equals(card.optString("_id"))) return card;
    }
    return null;
  }

  // Kart çıkarımı için sunucuya istek gönderir
  public static JSONObject requestCardFromClaude(Context c, String userText, java.util.ArrayList<String[]> images, String link, String asama) throws AppException, UnsupportedEncodingException, JSONException {
    // Images go before the text block in the single user message; each img is a {mime, base64}
    // pair as returned by encodeImageForApi.
    JSONArray content = new JSONArray();
    for (String[] img : images) content.put(new JSONObject()
        .put("type", "image")
        .put("source", new JSONObject().put("type", "base64").put("media_type", img[0]).put("data", img[1])));
    content.put(new JSONObject().put("type", "text").put("text", userText));

    JSONObject body = new JSONObject()
        .put("messages", new JSONArray().put(new JSONObject().put("role", "user").put("content", content)));

    // asama names the stage ("metin", "gorsel" or empty from the callers here); the link header is
    // URL-encoded, or empty when there is no link.
    HttpResponse res = HttpClient.request("POST", "https://api.cards.example/kart", new String[][]{
        {"x-alribex-cihaz", getOrCreateDeviceId(c)},
        {"authorization", "Bearer " + getToken(c)},
        {"content-type", "application/json"},
        {"x-alribex-asama", asama},
        {"x-alribex-link", link == null ? "" : URLEncoder.encode(link, "UTF-8")},
    }, body.toString(), 180000);

    // Oturum geçersiz: oturum temizlenir
    if (res.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) { clearSession(c); throw new MessageException("Lütfen tekrar giriş yap."); }
    // 402: hak bitmiş — ya da aylık tavan doluysa özel mesajıyla
    if (res.statusCode == 402) {
      // Zeroes the local remaining count, so the next create call fails on the local quota check
      // without a request unless premium is set.
      getPrefs(c).edit().putInt("kalan", 0).apply();
      String tavanMesaj = null;
      try {
        JSONObject h = new JSONObject(res.body);
        // A body with hata "aylik_tavan" and a non-empty mesaj becomes an AppException with that
        // text; any other or unparseable body ends in NoFreeCardsException.
        if ("aylik_tavan".equals(h.optString("hata"))) tavanMesaj = h.optString("mesaj");
      } catch (Exception ignored) {}
      if (tavanMesaj != null && !tavanMesaj.isEmpty()) throw new AppException(tavanMesaj);
      throw new NoFreeCardsException();
    }
    // E-posta doğrulanmamış
    if (res.statusCode == HttpURLConnection.HTTP_FORBIDDEN && res.body.contains("\"dogrula\"")) {
      getPrefs(c).edit().putBoolean("dogrulandi", false).apply();
      throw new AppException("Önce e-postana gelen kodla hesabını doğrula. Uygulamayı yeniden açınca kod ekranı gelir.");
    }
    if (res.statusCode == 429) throw new AppException("Alribex şu an çok yoğun. Biraz sonra tekrar dene.");
    // 422: gönderiden kart çıkarılamadı; kalan hak yanıttan güncellenir
    if (res.statusCode == 422) {
      String mesaj = "Bu gönderide bir mekan, tarif ya da ürün bulamadım, kart oluşturmadım. Hakkın gitmedi.";
      try { mesaj = new JSONObject(res.body).optString("mesaj", mesaj); } catch (Exception ignored) {}
      // The response's retryAfter value is read as the new remaining-card count; a non-numeric
      // value is ignored.
      if (res.retryAfter != null) try { getPrefs(c).edit().putInt("kalan", Integer.parseInt(res.retryAfter)).apply(); } catch (Exception ignored) {}
      throw new AppException(mesaj);
    }
    // Same update for every response that gets this far, successful or not, so the local count
    // follows the server.
    if (res.retryAfter != null) try { getPrefs(c).edit().putInt("kalan", Integer.parseInt(res.retryAfter)).apply(); } catch (Exception ignored) {}
    // 401/403/400/500+: kullanıcıya ham sunucu hatası gösterilmez
    if (res.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED || res.statusCode == HttpURLConnection.HTTP_FORBIDDEN || res.statusCode >= 500 || res.statusCode == HttpURLConnection.HTTP_BAD_REQUEST) {
      // Covers 403 without the verification marker, 400 and all 5xx; only the status code is
      // shown, never the body.
      throw new AppException("Alribex sunucusunda geçici bir sorun var, biraz sonra tekrar dene. (" + res.statusCode + ")");
    }
    if (res.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) throw new AppException("API anahtarı geçersiz görünüyor. Ayarlar'dan kontrol edin.");
    if (res.statusCode == 429) throw new AppException("Çok sık istek gönderildi, biraz sonra tekrar deneyin.");
    if (res.statusCode == HttpURLConnection.HTTP_BAD_REQUEST && res.body.contains("credit")) throw new AppException("Claude hesabınızda kredi kalmamış görünüyor.");
    // Any remaining non-200 status ends here, with the body cut to 300 characters.
    if (res.statusCode != HttpURLConnection.HTTP_OK) throw new AppException("Claude hatası (" + res.statusCode + "): " + truncateText(res.body, 300));

    JSONObject resp = new JSONObject(res.body);
    // A refusal or a token-limit stop becomes an error rather than a partial card.
    String stopReason = resp.optString("stop_reason");
    if ("refusal".equals(stopReason)) throw new AppException("Model bu gönderiyi işlemeyi reddetti.");
    if ("max_tokens".equals(stopReason)) throw new AppException("Yanıt yarıda kesildi, tekrar deneyin.");

    // Yanıt içeriğinden JSON'u çıkar
    JSONArray blocks = resp.getJSONArray("content");
    // Only the first text block is used, and its text must itself be a JSON object, otherwise a
    // JSONException reaches the caller.
    for (int i = 0; i < blocks.length(); i++) {
      JSONObject block = blocks.getJSONObject(i);
      if ("text".equals(block.optString("type"))) {
        JSONObject card = new JSONObject(block.getString("text"));
        JSONObject usage = resp.optJSONObject("usage");
        if (usage != null) {
          // Estimated cost is input tokens × 0.1 plus output tokens × 0.5 per million; e.g. 10,000
          // in and 2,000 out give 0.001 + 0.001 = 0.002, and missing counts read as 0.
          double girdiUsd = usage.optLong("input_tokens") * 0.1 / 1E06;
          double usd = usage.optLong("output_tokens") * 0.5 / 1E06 + girdiUsd;
          card.put("_usd", usd); // tahmini maliyet (USD)
        }
        return card;
      }
    }
    throw new AppException("Claude boş yanıt verdi.");
  }

  // Paylaşılan metinden ya da ekran görüntüsünden kart üretir
  public static JSONObject createCardFromShare(Context c, String sharedText, Uri imageUri) throws AppException, IOException, JSONException {
    // With an empty token this stops before any network call.
    if (getToken(c).isEmpty()) throw new AppException("Önce Ayarlar'dan Claude API anahtarınızı girin.");

    String url = HttpClient.extractUrl(sharedText);

    // Bekleyen link tekrar geldiyse önbellek ve hak kontrolü atlanır, bekleyen metin isteme eklenir
    boolean tekrarMi = url != null && url.equals(pendingLink);

    // Önce sunucu önbelleğine bakılır: kart bulunursa hak harcanmadan döner
    if (url != null && imageUri == null && !tekrarMi && !getToken(c).isEmpty()) {
      // The cache is asked only for a plain link with no screenshot and no pending retry. A
      // network or parse failure, a non-200 reply or a card without "tur" leaves this null, and
      // generation follows.
      JSONObject bulunan = null;
      try {
        org.json.JSONObject cekGovde = new org.json.JSONObject().put("link", url);
        HttpResponse cekYanit = HttpClient.request("POST",
            "https://api.cards.example/onbellek", new String[][]{
                {"x-alribex-cihaz", getOrCreateDeviceId(c)},
                {"authorization", "Bearer " + getToken(c)},
                {"content-type", "application/json"},
            }, cekGovde.toString(), 10000);
        if (cekYanit.statusCode == HttpURLConnection.HTTP_OK) {
          JSONObject cevap = new JSONObject(cekYanit.body);
          JSONObject kart = cevap.optJSONObject("kart");
          if (kart != null && kart.has("tur")) bulunan = kart;
        }
      } catch (Exception e) { /* önbellek okunamadı: sessizce aşağıdaki üretim akışına düş */ }

      // A cached card gets fresh local fields and _onbellek set to true, and its thumbnail is
      // fetched from the link's photos by attachImageFromLink; no local quota check happens on
      // this path.
      if (bulunan != null) {
        bulunan.put("_id", UUID.randomUUID().toString());
        bulunan.put("_zaman", System.currentTimeMillis());
        bulunan.put("_link", url);
        bulunan.put("_platform", HttpClient.detectPlatform(url));
        bulunan.put("_kaynak", "link");
        bulunan.put("_onbellek", true);
        attachImageFromLink(c, bulunan);
        saveCard(c, bulunan);
        return bulunan;
      }
    }

    // Kart hakkını kontrol et
    if (!tekrarMi && getPrefs(c).getInt("kalan", -1) == 0 && !getPrefs(c).getBoolean("premium", false)) {
      // Blocks only when the stored count is exactly 0 and premium is off; the default -1 (no
      // count received) lets the request through so the server decides.
      throw new NoFreeCardsException();
    }

    // Each entry is a {mime, base64} pair; only the first entry is later saved as the card's
    // thumbnail.
    java.util.ArrayList<String[]> images = new java.util.ArrayList<>(); // mime, base64
    StringBuilder promptNotes = new StringBuilder();

    // 1) Paylaşılan ekran görüntüsü
    if (imageUri != null) {
      byte[] veri = null;
      // openInputStream may return null; veri then stays null, encodeImageForApi returns null and
      // the "image unreadable" error follows.
      InputStream is = c.getContentResolver().openInputStream(imageUri);
      if (is != null) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[16384]; int n;
        while ((n = is.read(buf)) > 0) bos.write(buf, 0, n);
        is.close();
        veri = bos.toByteArray();
      }
      // Screenshots are sent with their longest side at most 1024px.
      String[] enc = encodeImageForApi(1024, veri);
      if (enc == null) throw new AppException("Görsel okunamadı.");
      images.add(enc);
      promptNotes.append("1 ekran görüntüsü ekte.\n\n");
    }

    // 2) Linkten otomatik içerik çekimi
    String platform = null;
    String[] linkGorseli = null;
    boolean uzunMetin = false;
    if (url != null) {
      ParsedPost post = HttpClient.parse(url);
      platform = post.platform;
      String author = post.author;
      String metin = post.caption;
      String ekNotKontrol = sharedText == null ? "" : sharedText.replace(url, "").trim();
      // The extra note is the shared text with the URL removed. Example: a 10-character caption
      // with no video and no note is not enough for an Instagram post with photos, but is enough
      // for the same post from another platform.
      boolean icerikYeterli = (post.caption.trim().length() >= 15) || post.hasVideo || ekNotKontrol.length() >= 15
          || (!post.platform.equals("instagram") && !post.photos.isEmpty());

      // With a screenshot the link may be thin, since the image carries the content; otherwise the
      // parser's notes become the error text.
      if (imageUri == null && !icerikYeterli) {
        throw new UnsupportedLinkException(TextUtils.join(", ", post.notes));
      }

      // Gönderinin fotoğraflarından indirilip kodlanabilen ilki alınır
      for (int pi = 0; pi < post.photos.size() && linkGorseli == null; pi++) {
        HttpResponse imgRes = HttpClient.download(post.photos.get(pi));
        if (imgRes != null && imgRes.statusCode == 200) {
          linkGorseli = encodeImageForApi(896, imgRes.bytes);
        }
      }
      // A caption of 80 or more characters without a screenshot switches to the two-stage request
      // below; e.g. a 120-character caption with a photo sends the text first and the photo only
      // if needed.
      uzunMetin = imageUri == null && post.caption.trim().length() >= 80;
      // Metin kısaysa ve ekran görüntüsü yoksa görsel doğrudan isteğe eklenir
      if (linkGorseli != null && !uzunMetin && images.isEmpty()) images.add(linkGorseli);

      promptNotes.append("Platform: ").append(platform).append("\n");
      promptNotes.append("Link: ").append(url).append("\n");
      if (author != null) promptNotes.append("Paylaşan: ").append(author).append("\n");
      // The caption is cut to 3000 characters plus an ellipsis; an empty caption is marked as not
      // retrieved.
      promptNotes.append("\nGönderi metni:\n").append(metin.isEmpty() ? "(alınamadı)" : truncateText(metin, 3000)).append("\n\n");
    }

    // 3) Kullanıcının yazdığı not
    if (sharedText != null && !sharedText.trim().isEmpty() && !sharedText.trim().equals(url)) {
      // Shared text that is only the URL adds nothing new, so it is skipped.
      promptNotes.append("Kullanıcının paylaştığı metin:\n").append(sharedText.trim()).append("\n\n");
    }

    // Read once into a local so the check and the append use the same value even if another thread
    // changes pendingText.
    String pendingNote = CardRepository.pendingText;
    if (tekrarMi && pendingNote != null) promptNotes.append(pendingNote).append("\n\n");

    promptNotes.append("Bu gönderiden kartı çıkar.");

    // Ekran görüntüsü yoksa link isteğe eklenir
    String linkKarti = imageUri == null ? url : null;
    // Metin uzunsa önce yalnız metinle dene; sonuç yetersizse görselle yeniden iste
    JSONObject card;
    // In this branch images is empty, because uzunMetin rules out a screenshot and kept the link
    // image out, so the first request is text only; linkKarti carries the URL only when there is
    // no screenshot.
    if (uzunMetin && linkGorseli != null) {
      JSONObject resp = requestCardFromClaude(c, promptNotes.toString(), images, linkKarti, "metin");
      String textType = resp.optString("tur");
      // The text result counts as enough when tur is not "diger" and guven is at least 0.6; a
      // missing guven reads as 0 and fails. E.g. tur "mekan" with guven 0.8 still fails if
      // mekan.ad is null.
      boolean metinYetti = !"diger".equals(textType) && !(resp.optDouble("guven", 0) < 0.6);
      // mekan and urun need a non-null ad, and tarif needs a non-empty malzemeler or adimlar list;
      // other types rely only on the check above.
      if ("mekan".equals(textType)) { JSONObject details = resp.optJSONObject("mekan"); if (details == null || details.isNull("ad")) metinYetti = false; }
      else if ("urun".equals(textType)) { JSONObject details = resp.optJSONObject("urun"); if (details == null || details.isNull("ad")) metinYetti = false; }
      else if ("tarif".equals(textType)) { JSONObject details = resp.optJSONObject("tarif"); if (details == null || (details.optJSONArray("malzemeler") == null || details.optJSONArray("malzemeler").length() == 0) && (details.optJSONArray("adimlar") == null || details.optJSONArray("adimlar").length() == 0)) metinYetti = false; }
      if (metinYetti) {
        card = resp;
      } else {
        // The second stage sends only the link image under stage "gorsel", and the first request's
        // estimated cost is added so _usd covers both calls.
        double textUsd = resp.optDouble("_usd", 0);
        java.util.ArrayList<String[]> vizyon = new java.util.ArrayList<>();
        vizyon.add(linkGorseli);
        resp = requestCardFromClaude(c, promptNotes.toString(), vizyon, linkKarti, "gorsel");
        resp.put("_usd", resp.optDouble("_usd", 0) + textUsd);
        card = resp;
      }
    } else {
      // Short text or no usable link image: one request carrying whatever images were gathered,
      // with an empty stage.
      card = requestCardFromClaude(c, promptNotes.toString(), images, linkKarti, "");
    }

    // Kart nesnesini tamamla
    card.put("_id", UUID.randomUUID().toString());
    // These underscore fields are set after the reply and overwrite any keys of the same names in
    // it; _kaynak records screenshot versus link.
    card.put("_zaman", System.currentTimeMillis());
    if (url != null) card.put("_link", url);
    if (platform != null) card.put("_platform", platform);
    card.put("_kaynak", imageUri != null ? "ekran_goruntusu" : "link");

    // Reached only after a successful request, so a failed retry keeps the pending link and text
    // for the next attempt.
    if (tekrarMi) { pendingLink = null; CardRepository.pendingText = null; } // bekleyen metin tüketildi

    // Kart görselini kaydet: isteğe eklenen ilk görsel, yoksa linkten indirilen görsel
    String[] gorselKaydi = images.isEmpty() ? linkGorseli : images.get(0);
    // The thumbnail is decoded back from base64 and recompressed to 360px by compressJpeg; if that
    // returns null, saveCardImage writes nothing.
    if (gorselKaydi != null) saveCardImage(c, card.getString("_id"), compressJpeg(Base64.decode(gorselKaydi[1], Base64.NO_WRAP)));
    saveCard(c, card);
    return card;
  }

  // ----------------------------------------------------------------------
  // YARDIMCILAR
  // ----------------------------------------------------------------------

  // Telefonda açılmış sayfanın yazısı ve görüntüsüyle kart üretir
  public static JSONObject createCardFromPage(Context c, String ekNot, String url, String pageText, String[] pageImage, String ogImage) throws AppException {
    // The whole body runs in one try, so any Throwable, including a checked JSONException or
    // UnsupportedEncodingException, is rethrown unchanged through sneakyThrow even though only
    // AppException is declared.
    try {
    if (getToken(c).isEmpty()) throw new AppException("Önce Ayarlar'dan Claude API anahtarınızı girin.");
    // Same pending-link and quota rules as createCardFromShare, but there is no cache lookup and
    // no content check.
    boolean tekrarMi = url != null && url.equals(pendingLink);
    if (!tekrarMi && getPrefs(c).getInt("kalan", -1) == 0 && !getPrefs(c).getBoolean("premium", false))
      throw new NoFreeCardsException();

    java.util.ArrayList<String[]> images = new java.util.ArrayList<>();
    if (pageImage != null) images.add(pageImage);

    String platform = HttpClient.detectPlatform(url);
    StringBuilder notes = new StringBuilder();
    notes.append("Platform: ").append(platform).append("\nLink: ").append(url).append("\n\n");
    if (pageImage != null) notes.append("Ekteki görsel, gönderi sayfasının telefonda açılmış halinin görüntüsüdür.\n\n");
      // Page text is trimmed and cut to 2500 characters plus an ellipsis.
      if (pageText != null && !pageText.trim().isEmpty())
        notes.append("Sayfada görünen yazı:\n").append(truncateText(pageText.trim(), 2500)).append("\n\n");
    // Skipped only when the note is null or, after trimming, exactly the URL.
    if (ekNot != null && !ekNot.trim().equals(url)) notes.append("Kullanıcının paylaştığı metin:\n").append(ekNot.trim()).append("\n\n");
    String pendingNote = CardRepository.pendingText;
    if (tekrarMi && pendingNote != null) notes.append(pendingNote).append("\n\n");
    notes.append("Bu gönderiden kartı çıkar. Sayfada giriş/çerez uyarısı gibi gönderiye ait olmayan yazıları yok say.");

    // The page image, if any, is the only image sent, and the URL goes in the link header even
    // with a screenshot attached, unlike createCardFromShare.
    JSONObject card = requestCardFromClaude(c, notes.toString(), images, url, "");
    card.put("_id", UUID.randomUUID().toString());
    card.put("_zaman", System.currentTimeMillis());
    card.put("_link", url);
    card.put("_platform", platform);
      card.put("_kaynak", "sayfa_goruntusu");
      if (tekrarMi) { pendingLink = null; CardRepository.pendingText = null; }
      // Kart görseli: önce og görseli indirilir, olmazsa sayfanın görüntüsü kullanılır
      byte[] gorsel = null;
      // Only og images starting with "http" (so https as well) are tried; a failed download or
      // unreadable image falls back to the page screenshot, and with neither the card is saved
      // with no thumbnail.
      if (ogImage != null && ogImage.startsWith("http")) {
        HttpResponse img = HttpClient.download(ogImage);
        if (img != null && img.statusCode == HttpURLConnection.HTTP_OK) gorsel = compressJpeg(img.bytes);
      }
      if (gorsel == null && pageImage != null) gorsel = compressJpeg(Base64.decode(pageImage[1], Base64.NO_WRAP));
      saveCardImage(c, card.getString("_id"), gorsel);
    saveCard(c, card);
    return card;
    } catch (Throwable e) { throw CardRepository.<RuntimeException>sneakyThrow(e); }
  }

  /**
   * The ellipsis is added after cutting, so the result can be max + 1 characters; e.g. max 3 on
   * "abcdef" gives "abc…". s must not be null.
   */
  public static String truncateText(String s, int max) {
    return s.length() > max ? s.substring(0, max) + "…" : s;
  }

  // Kart görselini en uzun kenarı 360px olacak şekilde küçültüp JPEG'e sıkıştırır
  public static byte[] compressJpeg(byte[] input) {
    // Any failure, null input included, returns null instead of throwing, so callers can pass the
    // result straight to saveCardImage.
    try {
      BitmapFactory.Options bounds = new BitmapFactory.Options();
      bounds.inJustDecodeBounds = true;
      BitmapFactory.decodeByteArray(input, 0, input.length, bounds);
      if (bounds.outWidth <= 0) return null;
      int hedef = 360;
      int oran = 1;
      while (Math.max(bounds.outWidth, bounds.outHeight) / (oran * 2) >= hedef) oran *= 2;
      BitmapFactory.Options opts = new BitmapFactory.Options();
      opts.inSampleSize = oran;
      Bitmap bmp = BitmapFactory.decodeByteArray(input, 0, input.length, opts);
      if (bmp == null) return null;
      int buyuk = Math.max(bmp.getWidth(), bmp.getHeight());
      if (buyuk > hedef) {
        float carpan = hedef / (float) buyuk;
        bmp = Bitmap.createScaledBitmap(bmp, Math.round(bmp.getWidth() * carpan), Math.round(bmp.getHeight() * carpan), true);
      }
      ByteArrayOutputStream cikis = new ByteArrayOutputStream();
      // Quality 82 for stored thumbnails, against 75 for images sent to the server.
      bmp.compress(Bitmap.CompressFormat.JPEG, 82, cikis);
      return cikis.toByteArray();
    } catch (Throwable e) { return null; }
  }

  // ----------------------------------------------------------------------
  // VERİ DEPOLAMA (dosya tabanlı)
  // ----------------------------------------------------------------------
  public static JSONArray readJsonFile(Context c, String fileName) {
    // A missing file, a read error or invalid JSON all give an empty array.
    try {
      File f = new File(c.getFilesDir(), fileName);
      if (!f.exists()) return new JSONArray();
      FileInputStream fis = new FileInputStream(f);
      // The buffer is sized from the file length; read is looped because it may return fewer bytes
      // than asked, and the loop stops early at end of stream.
      byte[] bytes = new byte[(int) f.length()];
      int off = 0, n;
      while (off < bytes.length && (n = fis.read(bytes, off, bytes.length - off)) >= 0) off += n;
      fis.close();
      return new JSONArray(new String(bytes, StandardCharsets.UTF_8));
    } catch (Exception e) { return new JSONArray(); }
  }

  /**
   * Missing fields fall back to defaults: the current token is kept, kalan becomes -1 (which the
   * quota checks treat as not exhausted), dogrulandi true, aylik 300 and odulKart 3.
   */
  public static void saveAccount(Context c, JSONObject hesap) {
    getPrefs(c).edit().putString("token", hesap.optString("token", getToken(c)))
        .putString("ad", hesap.optString("ad", "")).putString("eposta", hesap.optString("eposta", ""))
        .putInt("kalan", hesap.optInt("kalan", -1)).putBoolean("premium", hesap.optBoolean("premium", false))
        .putString("plan", hesap.optString("plan", ""))
        .putString("istatistik", hesap.optString("istatistik", ""))
        .putBoolean("dogrulandi", hesap.optBoolean("dogrulandi", true))
        .putInt("aylik", hesap.optInt("aylik", 300))
        .putBoolean("playAbone", hesap.optBoolean("playAbone", false))
        .putInt("odulHak", hesap.optInt("odulHak", 0)).putInt("odulKart", hesap.optInt("odulKart", 3)).apply();
  }

  /**
   * Creates the resim directory under the app's files directory if it is missing; saveCardImage
   * and deleteCard both resolve image paths through here.
   */
  public static File getCardImageFile(Context c, String id) {
    File dir = new File(c.getFilesDir(), "resim");
    dir.mkdirs();
    return new File(dir, F2.h(id, ".jpg"));
  }

  /**
   * Does nothing for null bytes or a null id, and write errors are swallowed, so a card can exist
   * without an image file.
   */
  public static void saveCardImage(Context c, String id, byte[] bytes) {
    if (bytes != null && id != null) {
      try {
        FileOutputStream fos = new FileOutputStream(getCardImageFile(c, id));
        fos.write(bytes);
        fos.close();
      } catch (Exception e) {}
    }
  }

  // Kartın linkindeki fotoğraflardan ilk indirilebileni kart görseli olarak kaydeder
  public static boolean attachImageFromLink(Context c, JSONObject card) {
    // Parses the link again and tries its photos in order; the first that downloads with 200 and
    // passes compressJpeg is saved under the card's _id. Returns false when there is no link or no
    // photo worked.
    String link = card.optString("_link", "");
    if (!link.isEmpty()) {
      ArrayList<String> photos = HttpClient.parse(link).photos;
      int size = photos.size();
      int i = 0;
      while (i < size) {
        String photo = photos.get(i);
        i++;
        HttpResponse imgRes = HttpClient.download(photo);
        if (imgRes != null && imgRes.statusCode == HttpURLConnection.HTTP_OK) {
          byte[] bytes = compressJpeg(imgRes.bytes);
          if (bytes != null) {
            saveCardImage(c, card.optString("_id"), bytes);
            return true;
          }
        }
      }
    }
    return false;
  }

  // Yeni kartı listenin başına ekler
  public static synchronized void saveCard(Context c, JSONObject card) {
    // Synchronized read-modify-write of the whole file: the new card goes first and the existing
    // entries follow, keeping the list newest-first.
    JSONArray cards = readJsonFile(c, "kartlar.json");
    JSONArray updated = new JSONArray();
    updated.put(card);
    for (int i = 0; i < cards.length(); i++) {
      updated.put(cards.opt(i));
    }
    saveJsonFileAndNotify(c, "kartlar.json", updated);
    getPrefs(c).edit().putBoolean("yeniKart", true).apply();
    // Place cards trigger AppUtils.refreshNearbyPlaces only when the yakin preference is on.
    if ("mekan".equals(card.optString("tur")) && getPrefs(c).getBoolean("yakin", false)) {
      AppUtils.refreshNearbyPlaces(c);
    }
  }

  // Alan değeri null ise alan silinir
  public static synchronized void updateCardField(Context c, String id, String key, Object value) {
    // Every entry with a matching _id is changed, and the file is rewritten even when none
    // matches; a null value removes the key instead of storing it.
    JSONArray cards = readJsonFile(c, "kartlar.json");
    for (int i = 0; i < cards.length(); i++) {
      JSONObject card = cards.optJSONObject(i);
      if (card != null && id.equals(card.optString("_id"))) {
        try {
          if (value == null) {
            card.remove(key);
          } else {
            card.put(key, value);
          }
        } catch (Exception e) {}
      }
    }
    saveJsonFileAndNotify(c, "kartlar.json", cards);
  }

  /**
   * Like updateCardField but always stores true; clearing a flag goes through updateCardField with
   * null.
   */
  public static synchronized void setCardFlag(Context c, String id, String key) {
    JSONArray cards = readJsonFile(c, "kartlar.json");
    for (int i = 0; i < cards.length(); i++) {
      JSONObject card = cards.optJSONObject(i);
      if (card != null && id.equals(card.optString("_id"))) {
        try {
          card.put(key, true);
        } catch (Exception e) {}
      }
    }
    saveJsonFileAndNotify(c, "kartlar.json", cards);
  }

  /**
   * Rebuilds the array without entries whose _id matches, also dropping any non-object entries,
   * then deletes the image file and calls AppUtils.onCardsChanged; unlike saveCard it doesn't set
   * yeniKart.
   */
  public static synchronized void deleteCard(Context c, String id) {
    JSONArray cards = readJsonFile(c, "kartlar.json");
    JSONArray kalanlar = new JSONArray();
    for (int i = 0; i < cards.length(); i++) {
      JSONObject card = cards.optJSONObject(i);
      if (card != null && !id.equals(card.optString("_id"))) {
        kalanlar.put(card);
      }
    }
    saveJsonFileAndNotify(c, "kartlar.json", kalanlar);
    getCardImageFile(c, id).delete();
    AppUtils.onCardsChanged(c);
  }

  // Sadece dosyaya yazar
  public static synchronized void writeJsonAtomically(Context c, String fileName, JSONArray arr) {
    try {
      // The content is written to a .tmp sibling and then renamed over the target, so a failure
      // while writing leaves the existing file as it was; all errors are swallowed.
      File tmp = new File(c.getFilesDir(), fileName + ".tmp"), out = new File(c.getFilesDir(), fileName);
      FileOutputStream fos = new FileOutputStream(tmp);
      fos.write(arr.toString().getBytes(StandardCharsets.UTF_8));
      fos.close();
      tmp.renameTo(out); // aynı dizin içinde yeniden adlandırma
    } catch (Exception e) {}
  }

  /**
   * Only kartlar.json and liste.json count as synced data: writing either sets the kirli flag and,
   * when signed in, posts a LocationSyncRunnable to SyncManager.handler with the application
   * context, so the queued task doesn't hold the caller's context.
   */
  public static synchronized void saveJsonFileAndNotify(Context c, String fileName, JSONArray arr) {
    writeJsonAtomically(c, fileName, arr);
    if (fileName.equals("kartlar.json") || fileName.equals("liste.json")) {
      Handler handler = SyncManager.handler;
      getPrefs(c).edit().putBoolean("kirli", true).apply(); // eşitlenmemiş değişiklik var
      if (!getToken(c).isEmpty()) handler.post(new LocationSyncRunnable(c.getApplicationContext(), 0));
    }
  }

  // İşaretlenmiş istisnayı sarmadan olduğu gibi fırlatır
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased at runtime, so thrown leaves unchanged even when it is a checked
    // exception; the RuntimeException return type lets callers write throw sneakyThrow(e) so the
    // compiler sees the method end.
    throw (T) thrown;
  }

}
