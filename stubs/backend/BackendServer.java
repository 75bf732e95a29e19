// Stand-in for the app's backend: one server for all the placeholder hosts (*.example).
package backend;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps all state in memory, guarded by this object's monitor. E-mail codes are printed to
 * System.out instead of being mailed. Payments never succeed and nothing makes an account premium.
 */
public final class BackendServer {
    /** Accounts whose e-mail is in this set get plan "Yönetici". */
    public final Set<String> adminEmails = ConcurrentHashMap.newKeySet();
    /** Served by GET /surum as android_kod; 0 shows no update dialog. */
    public volatile long androidKod;
    /** Served by GET /surum as android_ad and android_not (the release notes); empty by default. */
    public volatile String androidAd = "", androidNot = "";

    /**
     * Turkish lowercasing folds 'İ' to 'i' and 'I' to 'ı', so text scoring and place keys match
     * the way the app writes them; e-mails use Locale.ROOT instead.
     */
    private static final Locale TR = Locale.forLanguageTag("tr");
    /**
     * UCRETSIZ is the kalan a new account starts with, REKLAM_GUNLUK the odulHak that odulYenile
     * restores each UTC day, and REKLAM_KART the cards one finished ad adds.
     */
    private static final int UCRETSIZ = 20, REKLAM_GUNLUK = 3, REKLAM_KART = 3;
    /**
     * Follower-count milestones, ascending; takip queues an "esik" event once for each one passed,
     * remembering the highest in User.esik.
     */
    private static final int[] ESIKLER = {1, 10, 25, 50, 100};

    private final HttpServer http;
    /**
     * Worker threads run handle; the state itself is guarded by the monitor, not by the pool.
     */
    private final ExecutorService pool;
    /**
     * Source of every token, salt, id, e-mail code and ad nonce.
     */
    private final SecureRandom rnd = new SecureRandom();
    /**
     * byPid keeps sign-up order, so kullanicilar and takipciler walk accounts oldest first;
     * byEmail is keyed by the trimmed, lowercased address; byToken maps every bearer token handed
     * out, and one account can hold several.
     */
    private final Map<String, User> byPid = new LinkedHashMap<>(), byEmail = new HashMap<>(), byToken = new HashMap<>();
    /**
     * Latest code printed per address, read by lastCode; /dogrula checks User.kod, not this map.
     */
    private final Map<String, String> codes = new HashMap<>();
    /**
     * Normalized link to the last card built for it: kart fills it, /onbellek serves it and
     * /yanlis drops an entry.
     */
    private final Map<String, JSONObject> cache = new HashMap<>();
    /**
     * Key "pid|normalizedLink" to the millisecond time of the last "metin"-stage card, which makes
     * a "gorsel" card within ten minutes free.
     */
    private final Map<String, Long> metinPass = new HashMap<>();
    /**
     * Entries "pid|normalizedLink|day" from /yanlis; each gives one free card for that link on
     * that UTC day.
     */
    private final Set<String> redoGrants = new HashSet<>();
    /**
     * Insertion order is creation order, which secilen reverses to list newest first.
     */
    private final Map<String, Liste> lists = new LinkedHashMap<>();
    /**
     * Place key from yerAnahtari to pid to a rating from 1 to 5.
     */
    private final Map<String, Map<String, Integer>> ratings = new HashMap<>();
    /**
     * One-shot ad nonces mapped to the pid that asked for them.
     */
    private final Map<String, String> nonces = new HashMap<>();
    /**
     * Append-only records of /yanlis, /sikayet and /firsat bodies; no route reads them back.
     */
    private final List<JSONObject> wrongReports = new ArrayList<>(), complaints = new ArrayList<>(), deals = new ArrayList<>();
    private int cacheHits;

    private static final class User {
        /**
         * odulGun and redoGun hold the UTC date of the last ad-quota reset and the last free redo;
         * empty means never.
         */
        String pid, eposta, ad, salt, hash, kod, veri, odulGun = "", redoGun = "";
        final Instant created = Instant.now();
        boolean dogrulandi;
        /**
         * kalan is the cards left to create, kart the cards created in total, esik the highest
         * follower milestone reported.
         */
        int kalan = UCRETSIZ, odulHak, kart, esik;
        byte[] photo;
        /**
         * takip holds the pids this user follows, in follow order; olaylar is the notification
         * queue that GET /bildirimler empties.
         */
        final Set<String> takip = new LinkedHashSet<>();
        final List<JSONObject> olaylar = new ArrayList<>();
    }

    private static final class Liste {
        String id, owner, baslik, aciklama = "";
        /**
         * herkese controls showing in kesfet and profil; gizli, set by an admin, makes most
         * lookups answer 404.
         */
        boolean herkese = true, gizli;
        JSONArray mekanlar = new JSONArray();
        /**
         * Place index to JPEG bytes; the TreeMap keeps the "resimli" indexes ascending.
         */
        final Map<Integer, byte[]> resimler = new TreeMap<>();
        /**
         * goren holds "viewer|day" strings so goruntu counts each viewer once per UTC day.
         */
        final Set<String> begenen = new HashSet<>(), goren = new HashSet<>();
        int goruntu;
    }

    /** A non-200 JSON reply. */
    private static final class Hata extends RuntimeException {
        /**
         * kod is the HTTP status and govde the JSON body that handle sends for it.
         */
        final int kod;
        final JSONObject govde;
        Hata(int kod, String mesaj) { this(kod, obj("mesaj", mesaj)); }
        /**
         * No suppression and no stack trace, so throwing it as ordinary control flow costs little.
         */
        Hata(int kod, JSONObject govde) { super(null, null, false, false); this.kod = kod; this.govde = govde; }
    }

    private final class Req {
        final String method, path, body, token;
        final Headers headers;
        /**
         * Decoded query parameters; a key without '=' maps to an empty string and a repeated key
         * keeps its last value.
         */
        final Map<String, String> q = new HashMap<>();
        User user;
        Integer kalan;
        JSONObject json;

        /**
         * Reads the whole body here, before handle takes the lock, so a slow upload doesn't block
         * other requests.
         */
        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath();
            headers = ex.getRequestHeaders();
            body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) for (String kv : raw.split("&")) {
                String[] p = kv.split("=", 2);
                // URLDecoder throws IllegalArgumentException on a bad percent escape, which handle
                // answers with 400.
                q.put(dec(p[0]), p.length > 1 ? dec(p[1]) : "");
            }
            String a = h("authorization");
            // The "Bearer " prefix is matched case-insensitively; without it the token is empty
            // and finds no account, since issued tokens are 48 hex characters.
            token = a.regionMatches(true, 0, "Bearer ", 0, 7) ? a.substring(7).trim() : "";
        }

        /**
         * Missing headers read as an empty string, so callers never test for null.
         */
        String h(String name) { String v = headers.getFirst(name); return v == null ? "" : v; }

        /**
         * Parsed once and cached; a blank body counts as an empty object, and malformed JSON
         * throws JSONException, which becomes 400.
         */
        JSONObject json() throws JSONException { return json != null ? json : (json = body.isBlank() ? new JSONObject() : new JSONObject(body)); }

        /**
         * Gate for every route that needs a login: throws 401 when the token matched no account.
         */
        User need() {
            if (user == null) throw new Hata(401, "Oturumun geçersiz, tekrar giriş yap.");
            return user;
        }
    }

    private BackendServer(int port) throws IOException {
        // Binds the loopback address only, with a backlog of 64 pending connections.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 64);
        // Eight daemon threads, so they never keep the JVM alive; main blocks for that reason.
        pool = Executors.newFixedThreadPool(8, run -> { Thread t = new Thread(run, "alribex-backend"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        // One context for "/" sends every path to handle, which routes by itself.
        http.createContext("/", this::handle);
        http.start();
    }

    public static BackendServer start(int port) {
        // Binding failures such as a busy port come out unchecked.
        try { return new BackendServer(port); } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    /**
     * Reads the bound port, so start(0) gives an ephemeral port that is only known from here.
     */
    public String origin() { return "http://127.0.0.1:" + http.getAddress().getPort(); }

    public void stop() {
        // stop(0) closes at once without waiting for exchanges, and shutdownNow interrupts the
        // workers.
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last e-mail code logged for that address, or null. */
    public synchronized String lastCode(String email) { return codes.get(email.trim().toLowerCase(Locale.ROOT)); }

    public static void main(String[] a) throws InterruptedException {
        // Port from the first argument or 8088; a non-numeric argument throws
        // NumberFormatException.
        BackendServer s = start(a.length > 0 ? Integer.parseInt(a[0]) : 8088);
        System.out.println(s.origin());
        // Joining its own thread waits forever, holding the process open while the daemon workers
        // serve.
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- plumbing

    private void handle(HttpExchange ex) throws IOException {
        int kod = 200;
        byte[] out;
        String type = "application/json; charset=utf-8";
        Req r = null;
        try {
            r = new Req(ex);
            // route runs under this object's monitor, so every map and every User or Liste is
            // touched by one request at a time.
            synchronized (this) {
                // Each request resolves its caller afresh; a logged-out or deleted account's token
                // gives null.
                r.user = byToken.get(r.token);
                try {
                    Object res = route(r);
                    // A byte[] result is always an image; any other result, including the raw
                    // String from GET /veri, is sent as its toString in UTF-8.
                    if (res instanceof byte[]) { out = (byte[]) res; type = "image/jpeg"; }
                    else out = res.toString().getBytes(StandardCharsets.UTF_8);
                } catch (Hata h) {
                    kod = h.kod;
                    out = h.govde.toString().getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (JSONException | IllegalArgumentException e) {
            kod = 400;
            out = obj("mesaj", "Geçersiz istek.").toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            kod = 500;
            out = obj("mesaj", "Sunucu hatası.").toString().getBytes(StandardCharsets.UTF_8);
        }
        // Only kart sets r.kalan, and it does so before the quota check, so its 402 answer still
        // carries the remaining count.
        if (r != null && r.kalan != null) ex.getResponseHeaders().set("x-alribex-kalan", String.valueOf(r.kalan));
        ex.getResponseHeaders().set("content-type", type);
        // -1 tells HttpServer there is no body; otherwise the exact length is sent.
        ex.sendResponseHeaders(kod, out.length == 0 ? -1 : out.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(out); }
    }

    /**
     * List ids are 10 hex characters (yeniId(5)), pids 8 (yeniId(4)), and an image index has one
     * or two digits.
     */
    private static final Pattern LISTE_YOLU = Pattern.compile("/api/liste/([0-9a-f]{10})"), AVATAR = Pattern.compile("/pf/([0-9a-f]{8})\\.jpg"),
        LISTE_RESMI = Pattern.compile("/l/([0-9a-f]{10})/(\\d{1,2})\\.jpg");

    /**
     * Dispatches on method, then exact path, then the path patterns; any other method or path
     * falls through to 404.
     */
    private Object route(Req r) throws Exception {
        String p = r.path;
        Matcher m;
        if (r.method.equals("GET")) {
            switch (p) {
                // Echoes the caller's own token back inside the account object.
                case "/profil": return hesap(r.need(), r.token);
                // Returns the stored raw text, or "{}" when nothing was saved.
                case "/veri": return r.need().veri == null ? "{}" : r.user.veri;
                case "/benim-pid": return obj("pid", r.need().pid, "takip", new JSONArray(r.user.takip));
                case "/listelerim": {
                    String pid = r.need().pid;
                    // The owner's lists, private ones included; only admin-hidden lists are left
                    // out.
                    return obj("listeler", ozetler(secilen(x -> x.owner.equals(pid) && !x.gizli)));
                }
                case "/api/kesfet": return kesfet(r);
                case "/begendim": { String pid = r.need().pid; return obj("begendim", liste(r.q.get("id"), false).begenen.contains(pid)); }
                case "/yonetici/kullanicilar": return kullanicilar(yonetici(r));
                case "/foto": return jpeg(r.need().photo);
                case "/bildirimler": {
                    User u = r.need();
                    // Copying then clearing delivers each event exactly once.
                    JSONArray yeni = new JSONArray(u.olaylar);
                    u.olaylar.clear();
                    return obj("liste", yeni, "takipci", takipciler(u).size());
                }
                // Needs no login; an androidKod of 0 means no update.
                case "/surum": return obj("android_kod", androidKod, "android_ad", androidAd, "android_not", androidNot);
            }
            // Hidden lists answer 404 here.
            if ((m = LISTE_YOLU.matcher(p)).matches()) return tamListe(liste(m.group(1), false));
            if (p.startsWith("/api/profil/")) return profil(kisi(p.substring(12)));
            // tur=takip lists whom the person follows; any other value lists their followers.
            if (p.startsWith("/api/kisiler/")) return kisiler(kisi(p.substring(13)), "takip".equals(r.q.get("tur")));
            if ((m = AVATAR.matcher(p)).matches()) return jpeg(kisi(m.group(1)).photo);
            // Images of hidden lists are still served; the index parse can't fail after the
            // pattern, and a missing index gives 404 through jpeg.
            if ((m = LISTE_RESMI.matcher(p)).matches()) return jpeg(liste(m.group(1), true).resimler.get(Integer.parseInt(m.group(2))));
        } else if (r.method.equals("POST")) {
            switch (p) {
                case "/kayit-ol": return giris(r.json(), true);
                case "/giris": return giris(r.json(), false);
                // Ends only this token's session; other logins of the account stay valid.
                case "/cikis": r.need(); byToken.remove(r.token); return new JSONObject();
                case "/hesap-sil": return hesapSil(r);
                // Replaces any earlier code, so only the newest one verifies.
                case "/dogrula-gonder": kodGonder(r.need()); return obj("mesaj", "Kod gönderildi.");
                case "/dogrula": {
                    User u = r.need();
                    // The submitted code is trimmed; once verified, u.kod is null and every
                    // further attempt fails.
                    if (u.kod == null || !u.kod.equals(r.json().optString("kod").trim())) throw new Hata(400, "Kod yanlış.");
                    u.dogrulandi = true;
                    u.kod = null;
                    return hesap(u, r.token);
                }
                case "/sifre-unuttum": {
                    User u = byEmail.get(r.json().optString("eposta").trim().toLowerCase(Locale.ROOT));
                    // The same reply whether or not the address is registered; a code is only
                    // printed and logged.
                    if (u != null) kodYaz(u.eposta, "şifre sıfırlama", kod6());
                    return obj("mesaj", "E-postana bir bağlantı gönderdik.");
                }
                // Parses the body only to reject non-JSON with 400, then stores the text exactly
                // as sent.
                case "/veri": r.need(); r.json(); r.user.veri = r.body; return new JSONObject();
                case "/kart": return kart(r);
                case "/onbellek": {
                    r.need();
                    // Looked up by normalized link, so tracking parameters, scheme or host case
                    // and a trailing slash make no difference.
                    JSONObject k = cache.get(normalize(r.json().optString("link")));
                    if (k == null) throw new Hata(404, new JSONObject());
                    // Counts hits only; a miss answers 404 with an empty body object.
                    cacheHits++;
                    return obj("kart", k);
                }
                case "/yanlis": return yanlis(r);
                case "/puan": {
                    User u = r.need();
                    String key = yerAnahtari(r.json());
                    // A missing puan reads as -1 and is rejected; 0 deletes the caller's rating.
                    int puan = r.json().optInt("puan", -1);
                    if (key == null || puan < 0 || puan > 5) throw new Hata(400, "Puan kaydedilemedi.");
                    Map<String, Integer> pk = ratings.computeIfAbsent(key, k -> new HashMap<>());
                    if (puan == 0) pk.remove(u.pid); else pk.put(u.pid, puan);
                    return puanDurumu(key, u);
                }
                case "/puanlar": {
                    User u = r.need();
                    // The answer array runs parallel to the input, with JSON null where a place
                    // has no key; without mekanlar it is empty.
                    JSONArray in = r.json().optJSONArray("mekanlar"), sonuc = new JSONArray();
                    for (int i = 0; in != null && i < in.length(); i++) {
                        String key = yerAnahtari(in.optJSONObject(i));
                        sonuc.put(key == null ? JSONObject.NULL : puanDurumu(key, u));
                    }
                    return obj("puanlar", sonuc);
                }
                case "/begen": {
                    User u = r.need();
                    Liste x = liste(r.json().optString("id"), false);
                    // Toggle: remove returns true when the caller had liked it, otherwise the like
                    // is added.
                    if (!x.begenen.remove(u.pid)) x.begenen.add(u.pid);
                    return obj("begendim", x.begenen.contains(u.pid), "begeni", x.begenen.size());
                }
                case "/liste": return listeKaydet(r);
                case "/liste/sil": {
                    User u = r.need();
                    // The owner may delete a hidden list too, since hidden lists are included
                    // here.
                    Liste x = liste(r.json().optString("id"), true);
                    if (!x.owner.equals(u.pid)) throw new Hata(403, "Bu liste senin değil.");
                    lists.remove(x.id);
                    return new JSONObject();
                }
                case "/sikayet": {
                    JSONObject b = r.json();
                    // The body is parsed before r.need() runs among the arguments, so malformed
                    // JSON gets 400 even without a login.
                    complaints.add(obj("kim", r.need().pid, "id", b.optString("id"), "pid", b.optString("pid"), "neden", b.optString("neden"), "zaman", Instant.now().toString()));
                    return new JSONObject();
                }
                // Hidden lists are included, so hiding again is harmless.
                case "/yonetici/gizle": yonetici(r); liste(r.json().optString("id"), true).gizli = true; return new JSONObject();
                case "/takip": return takip(r);
                // Removes the caller from the other person's takip set; kisi runs first, so an
                // unknown pid gives 404 before the login check.
                case "/takipci-cikar": kisi(r.json().optString("pid")).takip.remove(r.need().pid); return new JSONObject();
                case "/foto": {
                    User u = r.need();
                    String b64 = r.json().optString("jpeg");
                    if (b64.isEmpty()) throw new Hata(400, "Fotoğraf boş.");
                    // The MIME decoder skips line breaks and other characters outside the Base64
                    // alphabet; the bytes aren't checked and are later served as image/jpeg.
                    u.photo = Base64.getMimeDecoder().decode(b64);
                    return new JSONObject();
                }
                case "/odeme": throw new Hata(402, "Ödeme doğrulanamadı (deneme sunucusu).");
                case "/reklam/basla": {
                    User u = r.need();
                    // Refreshes the daily quota first; asking for a nonce doesn't spend it, only
                    // /reklam/tamam does.
                    odulYenile(u);
                    if (u.odulHak <= 0) throw new Hata(429, "Bugünkü reklam hakkın bitti.");
                    String nonce = hex(16);
                    nonces.put(nonce, u.pid);
                    return obj("nonce", nonce);
                }
                case "/reklam/tamam": {
                    User u = r.need();
                    String nonce = r.json().optString("nonce");
                    // An unknown or missing nonce gives null, which never equals a pid, so it is
                    // refused like one taken by someone else.
                    if (!u.pid.equals(nonces.get(nonce))) throw new Hata(409, "Bu reklam ödülü geçersiz ya da zaten alınmış.");
                    // Removed before crediting, so the same nonce can't pay twice; with odulHak 3,
                    // three ads leave 0 and /reklam/basla answers 429 until the next UTC day.
                    nonces.remove(nonce);
                    odulYenile(u);
                    u.kalan += REKLAM_KART;
                    u.odulHak = Math.max(0, u.odulHak - 1);
                    return hesap(u, r.token).put("kazanilan", REKLAM_KART);
                }
                case "/firsat": return firsat(r);
            }
            if (p.startsWith("/api/gor/")) {
                Liste x = liste(p.substring(9), false);
                // The viewer is the caller's pid or, logged out, the x-alribex-cihaz header.
                String kim = r.user != null ? r.user.pid : r.h("x-alribex-cihaz");
                // Counts once per viewer per UTC day; with neither login nor device header every
                // request counts.
                if (kim.isEmpty() || x.goren.add(kim + "|" + bugun())) x.goruntu++;
                return new JSONObject();
            }
        }
        throw new Hata(404, "Bulunamadı.");
    }

    // ---------------------------------------------------------------- accounts

    private JSONObject giris(JSONObject b, boolean yeni) {
        // The address is trimmed and lowercased; the password is used exactly as sent.
        String eposta = b.optString("eposta").trim().toLowerCase(Locale.ROOT), sifre = b.optString("sifre");
        User u = byEmail.get(eposta);
        if (yeni) {
            String ad = b.optString("ad").trim();
            // Needs one '@', no whitespace and a dot somewhere after the '@'.
            if (!eposta.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Hata(400, "Geçerli bir e-posta yaz.");
            if (ad.length() < 2) throw new Hata(400, "Adın en az 2 harf olmalı.");
            if (sifre.length() < 8) throw new Hata(400, "Şifren en az 8 karakter olmalı.");
            // Checked after the format rules, so a malformed duplicate gets 400, not 409.
            if (u != null) throw new Hata(409, "Bu e-posta zaten kayıtlı.");
            u = new User();
            u.pid = yeniId(4, byPid);
            u.eposta = eposta;
            u.ad = ad;
            u.salt = hex(16);
            // Stored as hex SHA-256 of "salt:password" with a fresh 16-byte salt.
            u.hash = sha256(u.salt + ":" + sifre);
            byPid.put(u.pid, u);
            byEmail.put(eposta, u);
            // Sign-up sends the verification code at once; the account can log in but can't create
            // cards until verified.
            kodGonder(u);
        } else if (u == null || !u.hash.equals(sha256(u.salt + ":" + sifre))) {
            // The same 401 for an unknown address and a wrong password.
            throw new Hata(401, "E-posta ya da şifre yanlış.");
        }
        // Each sign-up or login adds a new 48-hex token; older tokens stay valid.
        String token = hex(24);
        byToken.put(token, u);
        return hesap(u, token);
    }

    /** The full account object. */
    private JSONObject hesap(User u, String token) {
        // Refreshed first so odulHak shows today's allowance.
        odulYenile(u);
        boolean yonetici = yonetici(u);
        // premium and playAbone are always false and aylik always 300; plan and istatistik are
        // filled only for admins.
        return obj("token", token, "ad", u.ad, "eposta", u.eposta, "kalan", u.kalan, "premium", false, "plan", yonetici ? "Yönetici" : "",
            "istatistik", yonetici ? "Kart: " + kartToplami() + " · Önbellek: " + cache.size() + " bağlantı, " + cacheHits + " isabet" : "",
            "dogrulandi", u.dogrulandi, "aylik", 300, "playAbone", false, "odulHak", u.odulHak, "odulKart", REKLAM_KART);
    }

    private JSONObject hesapSil(Req r) throws JSONException {
        User u = r.need();
        // Deletion needs the password again; a wrong one gives 403.
        if (!u.hash.equals(sha256(u.salt + ":" + r.json().optString("sifre")))) throw new Hata(403, "Şifre yanlış.");
        byPid.remove(u.pid);
        byEmail.remove(u.eposta);
        codes.remove(u.eposta);
        // Removing through the values view drops every session of the account, not only the
        // current token.
        byToken.values().removeIf(x -> x == u);
        nonces.values().removeIf(u.pid::equals);
        // Lists the account owns go entirely; its likes, follows and ratings are then taken out of
        // everyone else's data.
        lists.values().removeIf(x -> x.owner.equals(u.pid));
        for (User o : byPid.values()) o.takip.remove(u.pid);
        for (Liste x : lists.values()) x.begenen.remove(u.pid);
        for (Map<String, Integer> pk : ratings.values()) pk.remove(u.pid);
        // Grants and metinPass keys both start with "pid|", so the prefix finds all of this
        // account's entries.
        redoGrants.removeIf(g -> g.startsWith(u.pid + "|"));
        metinPass.keySet().removeIf(g -> g.startsWith(u.pid + "|"));
        return new JSONObject();
    }

    private boolean yonetici(User u) {
        // adminEmails is read on every call, trimmed and case-insensitive, so changes take effect
        // on the next request.
        for (String e : adminEmails) if (e.trim().equalsIgnoreCase(u.eposta)) return true;
        return false;
    }

    private User yonetici(Req r) {
        // 401 without a login, 403 for a logged-in non-admin.
        if (!yonetici(r.need())) throw new Hata(403, "Bunun için yetkin yok.");
        return r.user;
    }

    private void kodGonder(User u) {
        u.kod = kod6();
        kodYaz(u.eposta, "doğrulama", u.kod);
    }

    private void kodYaz(String eposta, String ne, String kod) {
        // Only the newest code per address is kept for lastCode.
        codes.put(eposta, kod);
        System.out.println("[alribex-sunucu] " + eposta + " için " + ne + " kodu: " + kod);
    }

    private void odulYenile(User u) {
        // odulGun starts empty, so the first call always fills the quota; unused ads never carry
        // over into the next UTC day.
        if (!bugun().equals(u.odulGun)) { u.odulGun = bugun(); u.odulHak = REKLAM_GUNLUK; }
    }

    private int kartToplami() {
        int n = 0;
        for (User u : byPid.values()) n += u.kart;
        return n;
    }

    private JSONObject kullanicilar(User ben) {
        List<User> l = new ArrayList<>(byPid.values());
        // Reversed to newest sign-up first.
        Collections.reverse(l);
        // "bugun" counts sign-ups since UTC midnight; "hafta" is a rolling seven days back from
        // now.
        Instant gunBasi = LocalDate.now(ZoneOffset.UTC).atStartOfDay().toInstant(ZoneOffset.UTC), hafta = Instant.now().minus(7, ChronoUnit.DAYS);
        int bugun = 0, son7 = 0;
        JSONArray kisiler = new JSONArray();
        for (User x : l) {
            if (!x.created.isBefore(gunBasi)) bugun++;
            if (x.created.isAfter(hafta)) son7++;
            // Counts cover every account, but at most 200 are listed.
            if (kisiler.length() < 200) kisiler.put(obj("ad", x.ad, "eposta", x.eposta, "admin", yonetici(x), "premium", false, "tarih", x.created.toString(), "kart", x.kart));
        }
        return obj("toplam", l.size(), "bugun", bugun, "hafta", son7, "premium", 0, "kart", kartToplami(), "gosterilen", kisiler.length(), "kisiler", kisiler);
    }

    // ---------------------------------------------------------------- cards

    private JSONObject kart(Req r) throws JSONException {
        User u = r.need();
        // 403 with hata "dogrula" lets the app tell an unverified account apart from other
        // refusals.
        if (!u.dogrulandi) throw new Hata(403, obj("hata", "dogrula", "mesaj", "Önce e-postana gelen kodla hesabını doğrula."));
        // x-alribex-link is URL-encoded by the client; x-alribex-asama names the stage, "metin" or
        // "gorsel".
        String link = URLDecoder.decode(r.h("x-alribex-link"), StandardCharsets.UTF_8), asama = r.h("x-alribex-asama");
        // hak uses the same "pid|normalizedLink|day" form as yanlis, so a grant made there is
        // found here.
        String anahtar = u.pid + "|" + normalize(link), hak = anahtar + "|" + bugun();
        long simdi = System.currentTimeMillis();
        // Free when today's redo grant for this link exists, or for a "gorsel" stage within ten
        // minutes of a "metin" card for the same link: a "metin" card at 12:00 makes a "gorsel" at
        // 12:09 free, one at 12:11 costs a card.
        boolean bedava = !link.isEmpty() && redoGrants.contains(hak)
            || "gorsel".equals(asama) && metinPass.getOrDefault(anahtar, 0L) > simdi - 10 * 60_000L;
        r.kalan = u.kalan;
        // Without a free pass, kalan 0 gives 402 with hata "kota".
        if (!bedava && u.kalan <= 0) throw new Hata(402, obj("hata", "kota", "mesaj", "Ücretsiz kartların bitti."));
        StringBuilder notlar = new StringBuilder();
        // Only messages[0].content is read; a missing array or object throws JSONException, which
        // becomes 400.
        JSONArray bloklar = r.json().getJSONArray("messages").getJSONObject(0).getJSONArray("content");
        for (int i = 0; i < bloklar.length(); i++) {
            JSONObject b = bloklar.getJSONObject(i);
            // Only text blocks count, each followed by a newline, so kartYap can find its headers
            // on line starts.
            if ("text".equals(b.optString("type"))) notlar.append(b.optString("text")).append('\n');
        }
        JSONObject card = kartYap(notlar.toString(), link, "gorsel".equals(asama));
        // No card costs nothing, because the charge comes after this check.
        if (card == null) throw new Hata(422, "Bu gönderide bir mekan, tarif ya da ürün bulamadım, kart oluşturmadım. Hakkın gitmedi.");
        // A free card spends its grant; otherwise one card comes off kalan.
        if (bedava) redoGrants.remove(hak); else u.kalan--;
        // Counts every card, free ones too, for the admin totals.
        u.kart++;
        // Any stage other than "metin" clears the key, so one "metin" card allows at most one free
        // "gorsel".
        if ("metin".equals(asama)) metinPass.put(anahtar, simdi); else metinPass.remove(anahtar);
        if (!link.isEmpty()) cache.put(normalize(link), card);
        r.kalan = u.kalan;
        // Answers in a messages-style reply: the card JSON as one text block, stop_reason
        // "end_turn" and zero token usage.
        return obj("stop_reason", "end_turn", "content", new JSONArray().put(obj("type", "text", "text", card.toString())),
            "usage", obj("input_tokens", 0, "output_tokens", 0));
    }

    private JSONObject yanlis(Req r) throws JSONException {
        User u = r.need();
        JSONObject b = r.json();
        String link = normalize(b.optString("link"));
        // Drops the cached card even when no redo is granted.
        cache.remove(link);
        boolean bedava = false;
        // At most one free redo per account per UTC day: of two reports with yeniden on the same
        // day, only the first gets bedava true.
        if (b.optBoolean("yeniden") && !bugun().equals(u.redoGun)) {
            bedava = true;
            u.redoGun = bugun();
            redoGrants.add(u.pid + "|" + link + "|" + u.redoGun);
        }
        wrongReports.add(obj("pid", u.pid, "link", link, "neden", b.optString("neden"), "yeniden", b.optBoolean("yeniden"), "bedava", bedava, "zaman", Instant.now().toString()));
        return obj("bedava", bedava);
    }

    private JSONObject firsat(Req r) throws JSONException {
        User u = r.need();
        JSONObject b = r.json();
        String ad = b.optString("ad").trim(), link = b.optString("link").trim();
        double fiyat = b.optDouble("fiyat", 0), eski = b.optDouble("eski_fiyat", 0);
        if (ad.length() < 3) throw new Hata(400, "Ürün adı en az 3 harf olmalı.");
        // Written as !(fiyat > 0) so NaN is rejected along with zero and negatives.
        if (!(fiyat > 0)) throw new Hata(400, "Geçerli bir fiyat yaz.");
        if (host(link) == null) throw new Hata(400, "Geçerli bir mağaza linki yaz.");
        // An old price is stored only when positive, otherwise 0.
        deals.add(obj("pid", u.pid, "ad", ad, "fiyat", fiyat, "eski_fiyat", eski > 0 ? eski : 0, "link", link, "zaman", Instant.now().toString()));
        return new JSONObject();
    }

    /** Lowercase scheme and host; no igsh, si or utm_* parameters; no trailing slash. */
    static String normalize(String link) {
        String s = link.trim();
        try {
            URI u = new URI(s);
            // A link without an authority comes back only trimmed.
            if (u.getRawAuthority() == null) return s;
            StringBuilder q = new StringBuilder();
            if (u.getRawQuery() != null) for (String kv : u.getRawQuery().split("&")) {
                String k = kv.split("=", 2)[0].toLowerCase(Locale.ROOT);
                // Keys are compared lowercased; empty pieces from "&&" are skipped.
                if (kv.isEmpty() || k.equals("igsh") || k.equals("si") || k.startsWith("utm_")) continue;
                q.append(q.length() == 0 ? "?" : "&").append(kv);
            }
            String yol = u.getRawPath() == null ? "" : u.getRawPath().replaceAll("/+$", "");
            return u.getScheme().toLowerCase(Locale.ROOT) + "://" + u.getRawAuthority().toLowerCase(Locale.ROOT) + yol + q;
        } catch (Exception e) {
            // Any exception, a syntax error or a null scheme alike, leaves the trimmed text as the
            // key.
            return s;
        }
    }

    // ------------------------------------------- card from the request text

    private static final Pattern SON = Pattern.compile("\n(?:Sayfada görünen yazı:\n|Kullanıcının paylaştığı metin:\n|DİKKAT: Bu gönderiden daha önce|Bu gönderiden kartı çıkar\\.)");
    /**
     * The sections read from the notes; each runs until the next header that SON recognizes.
     */
    private static final String[] BOLUMLER = {"\nGönderi metni:\n", "\nSayfada görünen yazı:\n", "\nKullanıcının paylaştığı metin:\n"};
    private static final Pattern LINK = Pattern.compile("https?://\\S+");
    private static final Pattern ETIKET = Pattern.compile("#([\\p{L}\\p{N}_]+)");
    private static final Pattern ANMA = Pattern.compile("(?<![\\p{L}\\p{N}])@([\\p{L}\\p{N}_.]*[\\p{L}\\p{N}_])");
    /**
     * Group 1 holds an amount written before "tl" or "₺" (e.g. "1.299,90 TL"), group 2 one after
     * "₺"; the lookahead stops "tl" from matching the start of a longer word.
     */
    private static final String FIYAT_KALIBI = "(\\d[\\d.,]*)\\s*(?:tl|₺)(?!\\p{L})|₺\\s*(\\d[\\d.,]*)";
    private static final Pattern FIYAT = Pattern.compile("(?iu)" + FIYAT_KALIBI);
    /**
     * Address words that no letter precedes, or "no" followed by a number.
     */
    private static final String ADRES_KALIBI = "(?<!\\p{L})(?:mah\\.|mahallesi|mh\\.|cad\\.|caddesi|cd\\.|sk\\.|sok\\.|sokak|sokağı|bulvarı|no\\s*:?\\s*\\d)";
    private static final Pattern ADRES = Pattern.compile("(?iu)" + ADRES_KALIBI);
    /**
     * A leading bullet, with an optional emoji variation selector, and its spaces.
     */
    private static final Pattern MADDE = Pattern.compile("^[-–•*·▪►✓✔]\\uFE0F?\\s*");
    /**
     * "2 su bardağı un" gives miktar "2 su bardağı" and ad "un"; "20 dk pişir" doesn't match,
     * because a time, serving or degree word may not follow the number.
     */
    private static final Pattern MIKTAR = Pattern.compile("(?iu)^((?:\\d+(?:[.,/]\\d+)?(?:\\s*-\\s*\\d+)?|yarım|çeyrek)\\s*"
        + "(?:su bardağı|çay bardağı|yemek kaşığı|tatlı kaşığı|çay kaşığı|gram|gr|g|kg|ml|lt|litre|adet|paket|diş|demet|tutam)?\\.?)"
        + "\\s+(?!(?:dk|dakika|saat|kişilik|derece)(?!\\p{L}))(\\S.*)$");
    /**
     * "1. Fırını ısıt" gives "Fırını ısıt"; the step must start with a non-digit, so "1.5 kg"
     * isn't a step.
     */
    private static final Pattern ADIM = Pattern.compile("^\\d{1,2}\\s*[.):-]\\s*(\\D.*)$");
    /**
     * A heading line, possibly led by emoji or symbols; group 2 holds any text after a colon on
     * the same line.
     */
    private static final Pattern BOLUM = Pattern.compile("(?iu)^[^\\p{L}\\d]*(malzemeler?|malzeme listesi|yapılışı|yapılış|hazırlanışı|hazırlanış|yapımı)"
        + "(?:\\s*(?:\\(.*?\\))?\\s*:\\s*(.*)|[^\\p{L}\\d]*)$");
    /**
     * "Kadıköy / İstanbul" gives district Kadıköy and city İstanbul; both parts must start with a
     * capital.
     */
    private static final Pattern ILCE_SEHIR = Pattern.compile("^(\\p{Lu}\\p{L}+(?:\\s\\p{Lu}\\p{L}+)?)\\s*/\\s*(\\p{Lu}\\p{L}+)$");
    /**
     * A capitalized word, used as the brand when no mention is found.
     */
    private static final Pattern BUYUK = Pattern.compile("(?<![\\p{L}\\p{N}])\\p{Lu}[\\p{L}\\p{N}&'-]+");

    /** Builds the card from the notes' post text, page text and user note; null when nothing usable. */
    static JSONObject kartYap(String notlar, String link, boolean gorsel) {
        StringBuilder sb = new StringBuilder();
        // The leading newline lets a header on the very first line match the "\n"-prefixed forms.
        String n = "\n" + notlar;
        for (String baslik : BOLUMLER) {
            int i = n.indexOf(baslik);
            if (i < 0) continue;
            i += baslik.length();
            Matcher son = SON.matcher(n);
            // The section ends at the next SON match after it, or at the end of the notes.
            String s = n.substring(i, son.find(i) ? son.start() : n.length()).trim();
            // Empty sections and the "(alınamadı)" marker add nothing.
            if (!s.isEmpty() && !s.equals("(alınamadı)")) sb.append(s).append('\n');
        }
        // URLs are removed before any analysis; t is the Turkish-lowercased copy used for scoring.
        String metin = LINK.matcher(sb).replaceAll("");
        String t = metin.toLowerCase(TR);
        // With no link header, a "Link: ..." line in the notes supplies it.
        if (link.isEmpty()) { Matcher m = Pattern.compile("(?m)^Link: (\\S+)$").matcher(notlar); if (m.find()) link = m.group(1); }
        String host = host(link);
        // Only a web page with a dotted host counts as a shop.
        boolean dukkan = host != null && Pattern.compile("(?m)^Platform: web$").matcher(notlar).find();

        JSONArray malz = new JSONArray(), adimlar = new JSONArray();
        List<String> duz = new ArrayList<>();
        String baslik = null;
        int bolum = 0;
        for (String satir : metin.split("\n")) {
            String s = satir.trim();
            // Lines left blank once hashtags are removed, blank lines included, are skipped.
            if (ETIKET.matcher(s).replaceAll("").isBlank()) continue;
            Matcher b = BOLUM.matcher(s), a = ADIM.matcher(s);
            String madde = MADDE.matcher(s).replaceFirst("");
            // The branch order matters: a heading sets bolum and adds its inline text; a numbered
            // line is a step unless inside ingredients; inside steps every line is a step; a
            // bullet, a quantity line or the ingredient section gives an ingredient; the first
            // remaining line not ending in ':' is the title; the rest, minus pin and address
            // lines, feed the summary.
            if (b.matches()) {
                // Only the "malz..." headings open ingredients (1); yapılış, hazırlanış and yapımı
                // forms open steps (2).
                bolum = b.group(1).toLowerCase(TR).startsWith("malz") ? 1 : 2;
                String ic = b.group(2) == null ? "" : b.group(2).trim();
                // Inline ingredients are split on commas, so "Malzemeler: un, şeker" adds two.
                if (bolum == 1) for (String parca : ic.split(",")) malzeme(malz, parca.trim());
                else if (!ic.isEmpty()) adimlar.put(ic);
            } else if (a.matches() && bolum != 1) adimlar.put(a.group(1).trim());
            else if (bolum == 2) adimlar.put(madde);
            else if (bolum == 1 || madde.length() != s.length() || MIKTAR.matcher(madde).matches()) malzeme(malz, madde);
            else if (baslik == null && !s.endsWith(":")) baslik = ETIKET.matcher(s).replaceAll("").trim();
            else if (!s.contains("📍") && !ADRES.matcher(s).find()) duz.add(s);
        }
        // When every line was taken as an ingredient or step or ended in ':', the first non-empty
        // line becomes the title, minus a trailing colon.
        if (baslik == null) for (String s : metin.split("\n")) {
            String x = ETIKET.matcher(s).replaceAll("").trim();
            if (!x.isEmpty()) { baslik = x.replaceAll(":$", ""); break; }
        }
        // With no text at all there is no card.
        if (baslik == null) return null;

        // say counts how many patterns occur, not how often: "malzemeler", "2 su bardağı" and
        // "fırın" with four ingredients give 3 + 2 = 5.
        int tarifP = say(t, "malzeme", "su bardağı|yemek kaşığı|tatlı kaşığı|çay kaşığı", "\\d\\s*(gr|gram)(?!\\p{L})", "tarif", "fırın", "yapılışı|hazırlanışı")
            + (malz.length() >= 3 ? 2 : 0);
        // The pin emoji alone adds 2 to the place score.
        int mekanP = say(t, "adres", "kafe|cafe|kahveci", "restoran|lokanta", "mekan", ADRES_KALIBI) + (t.contains("📍") ? 2 : 0);
        int urunP = say(t, FIYAT_KALIBI, "indirim") + (dukkan ? 1 : 0);
        if (Math.max(tarifP, Math.max(mekanP, urunP)) == 0) return null;
        // Ties favour tarif, then mekan, then urun.
        String tur = tarifP >= mekanP && tarifP >= urunP ? "tarif" : mekanP >= urunP ? "mekan" : "urun";

        List<String> eksik = new ArrayList<>();
        JSONObject alt;
        boolean dolu;
        if (tur.equals("tarif")) {
            // Only the first duration and the first serving count are taken; a number too long for
            // an int throws NumberFormatException, which becomes 400.
            Matcher d = Pattern.compile("(?iu)(\\d+)\\s*(?:dakika|dk(?!\\p{L}))").matcher(metin), k = Pattern.compile("(?iu)(\\d+)\\s*kişilik").matcher(metin);
            Integer sure = d.find() ? Integer.valueOf(d.group(1)) : null, porsiyon = k.find() ? Integer.valueOf(k.group(1)) : null;
            alt = obj("malzemeler", malz, "adimlar", adimlar, "sure_dakika", sure, "porsiyon", porsiyon);
            // A null value marks the field missing; "" marks it present.
            eksik(eksik, "malzemeler", malz.length() == 0 ? null : "");
            eksik(eksik, "yapılışı", adimlar.length() == 0 ? null : "");
            eksik(eksik, "süre", sure);
            eksik(eksik, "porsiyon", porsiyon);
            // A recipe is filled when it has at least one ingredient or step.
            dolu = malz.length() > 0 || adimlar.length() > 0;
        } else if (tur.equals("mekan")) {
            String pin = null, ad = null, ilce = null, sehir = null, adres = null;
            for (String satir : metin.split("\n")) {
                String s = satir.trim();
                int i = s.indexOf("📍");
                // The emoji is two UTF-16 chars, hence i + 2; only the first pin line is used.
                if (i >= 0 && pin == null) pin = s.substring(i + 2).replaceFirst("^[\\s:]+", "").trim();
                // The first address-like line is taken, with the pin and a leading "adres:"
                // removed.
                if (adres == null && ADRES.matcher(s).find()) adres = s.replace("📍", "").replaceFirst("(?iu)^\\s*adres\\s*:?", "").trim();
                Matcher m = ILCE_SEHIR.matcher(s);
                if (ilce == null && m.matches()) { ilce = m.group(1); sehir = m.group(2); }
            }
            if (pin != null && !pin.isEmpty()) {
                // "Moda Cafe, Kadıköy, İstanbul" splits into three parts: district Kadıköy, city
                // İstanbul, name Moda Cafe; two parts give only district and city, and an
                // address-like part is never taken as district or name.
                String[] p = pin.split("\\s*[,/]\\s*|\\s+[-–]\\s+");
                // With two or more parts the pin overrides a "district / city" line.
                if (p.length >= 2) { ilce = ADRES.matcher(p[p.length - 2]).find() ? null : p[p.length - 2]; sehir = p[p.length - 1]; }
                if ((p.length == 1 || p.length >= 3) && !ADRES.matcher(p[0]).find()) ad = p[0];
            }
            Matcher an = ANMA.matcher(metin);
            // A mention in the text takes precedence over the name from the pin.
            if (an.find()) ad = an.group(1);
            if (ad == null) ad = kisalt(baslik, 60);
            // Cafe words are checked before restaurant words.
            String kategori = t.matches("(?s).*(kafe|cafe|kahve).*") ? "Kafe" : t.matches("(?s).*(restoran|lokanta|meyhane).*") ? "Restoran" : null;
            StringBuilder harita = new StringBuilder(ad);
            if (ilce != null) harita.append(' ').append(ilce);
            if (sehir != null) harita.append(' ').append(sehir);
            alt = obj("ad", ad, "kategori", kategori, "ilce", ilce, "sehir", sehir, "adres", adres, "fiyat_seviyesi", null, "harita_arama", harita.toString());
            eksik(eksik, "ilçe", ilce);
            eksik(eksik, "şehir", sehir);
            eksik(eksik, "adres", adres);
            eksik(eksik, "kategori", kategori);
            dolu = ilce != null || sehir != null;
        } else {
            Matcher f = FIYAT.matcher(metin);
            // Only the first price counts; group 1 or 2, whichever the price matched.
            Double fiyat = f.find() ? sayi(f.group(1) != null ? f.group(1) : f.group(2)) : null;
            // The name is the title without prices and trailing separators, or the whole title if
            // nothing remains.
            String ad = FIYAT.matcher(baslik).replaceAll("").replaceAll("[\\s:–-]+$", "").trim();
            if (ad.isEmpty()) ad = baslik;
            Matcher an = ANMA.matcher(metin), bk = BUYUK.matcher(baslik);
            // First mention in the text, else the title's first capitalized word.
            String marka = an.find() ? an.group(1) : bk.find() ? bk.group() : null;
            // The brand is put in front of the search text unless the name already contains it,
            // ignoring Turkish case.
            String arama = marka == null || ad.toLowerCase(TR).contains(marka.toLowerCase(TR)) ? ad : marka + " " + ad;
            alt = obj("ad", kisalt(ad, 80), "marka", marka, "kategori", null, "fiyat", fiyat, "para_birimi", fiyat == null ? null : "TRY",
                "satici", dukkan ? host : null, "arama_metni", arama);
            eksik(eksik, "fiyat", fiyat);
            eksik(eksik, "marka", marka);
            eksik(eksik, "satıcı", dukkan ? host : null);
            // A product is filled only when a price was found.
            dolu = fiyat != null;
        }

        // Summary lines are joined, hashtags removed and spaces collapsed, then split after
        // sentence ends; with no lines the summary is "".
        String[] cumleler = ETIKET.matcher(String.join(" ", duz)).replaceAll("").replaceAll("\\s+", " ").trim().split("(?<=[.!?…])\\s+");
        List<String> etiketler = new ArrayList<>();
        // Up to five distinct hashtags from the whole text, in order of first appearance.
        for (Matcher m = ETIKET.matcher(metin); m.find() && etiketler.size() < 5; ) if (!etiketler.contains(m.group(1))) etiketler.add(m.group(1));
        // 0.7 when filled, else 0.5; an image-stage card gets at least 0.6, so an unfilled one
        // scores 0.6.
        double guven = dolu ? 0.7 : 0.5;
        JSONObject card = obj("tur", tur, "baslik", kisalt(baslik, 60), "ozet", kisalt(cumleler.length > 1 ? cumleler[0] + " " + cumleler[1] : cumleler[0], 160),
            "etiketler", new JSONArray(etiketler), "guven", gorsel ? Math.max(guven, 0.6) : guven, "eksik_bilgi", new JSONArray(eksik),
            "mekan", null, "tarif", null, "urun", null);
        // Replaces the null placeholder of the chosen type; the other two keys stay JSON null.
        try { return card.put(tur, alt); } catch (JSONException e) { throw new IllegalStateException(e); }
    }

    private static void malzeme(JSONArray malz, String s) {
        if (s.isEmpty()) return;
        Matcher q = MIKTAR.matcher(s);
        // Lines without a recognizable quantity keep the whole text as ad with a null miktar.
        malz.put(q.matches() ? obj("ad", q.group(2).trim(), "miktar", q.group(1).trim()) : obj("ad", s, "miktar", null));
    }

    private static void eksik(List<String> eksik, String ad, Object deger) { if (deger == null) eksik.add(ad); }

    private static int say(String t, String... kaliplar) {
        int n = 0;
        // Each pattern is compiled case-insensitive and Unicode-aware and counts at most once.
        for (String k : kaliplar) if (Pattern.compile("(?iu)" + k).matcher(t).find()) n++;
        return n;
    }

    /** "2.499", "1.299,90", "49.90" → a number. */
    private static Double sayi(String s) {
        // A trailing separator is dropped first, so "49," reads 49.
        s = s.replaceAll("[.,]+$", "");
        // A comma with one or two digits at the end is the decimal mark; otherwise commas go and a
        // dot before exactly three digits is a thousands mark, so "1,299" gives 1299 but "49.90"
        // stays 49.9.
        s = s.matches(".*,\\d{1,2}") ? s.replace(".", "").replace(',', '.') : s.replace(",", "").replaceAll("\\.(?=\\d{3}(\\D|$))", "");
        // Text that still isn't a number gives null, which marks the price missing.
        try { return Double.valueOf(s); } catch (NumberFormatException e) { return null; }
    }

    /**
     * "…" is counted in n: a 65-char text cut at 60 keeps 59 chars plus the ellipsis.
     */
    private static String kisalt(String s, int n) { return s.length() <= n ? s : s.substring(0, n - 1).trim() + "…"; }

    private static String host(String link) {
        try {
            String h = new URI(link.trim()).getHost();
            return h == null || !h.contains(".") ? null : h.toLowerCase(Locale.ROOT).replaceFirst("^www\\.", "");
        } catch (Exception e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- ratings

    private static String str(JSONObject o, String k) {
        if (o == null || o.isNull(k)) return null;
        String s = o.optString(k).trim();
        // A missing key, JSON null, blank text or a null object all give null.
        return s.isEmpty() ? null : s;
    }

    /** "ad|sehir|ilce", Turkish lowercase, as the app keys places; null without ad or without both sehir and ilce. */
    private static String yerAnahtari(JSONObject d) {
        String ad = str(d, "ad"), sehir = str(d, "sehir"), ilce = str(d, "ilce");
        if (ad == null || sehir == null && ilce == null) return null;
        // {"ad":"Moda Cafe","sehir":"İstanbul"} gives "moda cafe|istanbul|".
        return (ad + "|" + (sehir == null ? "" : sehir) + "|" + (ilce == null ? "" : ilce)).toLowerCase(TR);
    }

    private JSONObject puanDurumu(String key, User u) {
        // No key or no ratings averages 0 with count 0.
        Map<String, Integer> pk = key == null ? Map.of() : ratings.getOrDefault(key, Map.of());
        double ort = pk.values().stream().mapToInt(Integer::intValue).average().orElse(0);
        // Rounded to two places: ratings 4, 5 and 5 give 4.67; with no user, benim is 0.
        return obj("ort", Math.round(ort * 100) / 100.0, "sayi", pk.size(), "benim", u == null ? 0 : pk.getOrDefault(u.pid, 0));
    }

    // ---------------------------------------------------------------- lists

    private static final String[] YER_ALANLARI = {"ad", "kategori", "ilce", "sehir", "adres", "harita", "ozet", "link", "lat", "lon"};

    private Liste liste(String id, boolean gizliDahil) {
        Liste x = id == null ? null : lists.get(id);
        // Hidden lists are visible only to callers passing gizliDahil.
        if (x == null || x.gizli && !gizliDahil) throw new Hata(404, "Bu liste bulunamadı ya da kaldırılmış.");
        return x;
    }

    /** Lists that pass the filter, newest first. */
    private List<Liste> secilen(Predicate<Liste> p) {
        List<Liste> l = new ArrayList<>();
        for (Liste x : lists.values()) if (p.test(x)) l.add(x);
        // Editing doesn't reinsert into lists, so the reversed order stays by creation, newest
        // first.
        Collections.reverse(l);
        return l;
    }

    private JSONArray ozetler(List<Liste> l) {
        JSONArray a = new JSONArray();
        for (Liste x : l) a.put(ozet(x));
        return a;
    }

    /** The summary: sehir is the most common city of the places, semtler their districts in order. */
    private JSONObject ozet(Liste x) {
        Map<String, Integer> sehirler = new HashMap<>();
        Set<String> semtler = new LinkedHashSet<>();
        for (int i = 0; i < x.mekanlar.length(); i++) {
            JSONObject m = x.mekanlar.optJSONObject(i);
            if (str(m, "sehir") != null) sehirler.merge(str(m, "sehir"), 1, Integer::sum);
            if (str(m, "ilce") != null) semtler.add(str(m, "ilce"));
        }
        // Among cities with the same count the pick follows HashMap order; no city gives "".
        String sehir = sehirler.entrySet().stream().max(Map.Entry.comparingByValue()).map(Map.Entry::getKey).orElse("");
        // ad is the owner's display name, not the list's.
        return obj("id", x.id, "baslik", x.baslik, "ad", byPid.get(x.owner).ad, "sayi", x.mekanlar.length(), "sehir", sehir,
            "semtler", new JSONArray(semtler), "resimli", new JSONArray(x.resimler.keySet()), "begeni", x.begenen.size(), "goruntu", x.goruntu, "herkese", x.herkese);
    }

    private JSONObject tamListe(Liste x) throws JSONException {
        JSONArray mekanlar = new JSONArray();
        for (int i = 0; i < x.mekanlar.length(); i++) {
            // Each place is copied through its text, so adding the score fields leaves the stored
            // list untouched.
            JSONObject m = new JSONObject(x.mekanlar.getJSONObject(i).toString()), s = puanDurumu(yerAnahtari(m), null);
            mekanlar.put(m.put("puan", s.getDouble("ort")).put("puanSayi", s.getInt("sayi")));
        }
        return ozet(x).put("pid", x.owner).put("aciklama", x.aciklama).put("link", "https://listora.example/l/" + x.id).put("mekanlar", mekanlar);
    }

    private JSONObject listeKaydet(Req r) throws JSONException {
        User u = r.need();
        JSONObject b = r.json();
        String id = b.optString("id"), baslik = b.optString("baslik").trim();
        JSONArray in = b.optJSONArray("mekanlar");
        if (baslik.isEmpty()) throw new Hata(400, "Listeye bir başlık ver.");
        // A missing mekanlar array is refused with the same message as more than 25 places.
        if (in == null || in.length() > 25) throw new Hata(400, "Bir listede en çok 25 mekan olabilir.");
        Liste x;
        // An empty id creates a list; otherwise the caller must own it, hidden or not.
        if (id.isEmpty()) {
            x = new Liste();
            x.id = yeniId(5, lists);
            x.owner = u.pid;
            lists.put(x.id, x);
        } else {
            x = liste(id, true);
            if (!x.owner.equals(u.pid)) throw new Hata(403, "Bu liste senin değil.");
        }
        x.baslik = baslik;
        x.aciklama = b.optString("aciklama").trim();
        x.herkese = b.optBoolean("herkese", true);
        // Saving replaces all places and images, so images not sent again are gone.
        x.mekanlar = new JSONArray();
        x.resimler.clear();
        for (int i = 0; i < in.length(); i++) {
            JSONObject m = in.getJSONObject(i), yer = new JSONObject();
            // Only the known place fields are copied, and null or missing ones are skipped.
            for (String f : YER_ALANLARI) if (!m.isNull(f)) yer.put(f, m.get(f));
            // Images are keyed by position, which LISTE_RESMI serves as one or two digits (0 to
            // 24).
            if (str(m, "resim") != null) x.resimler.put(i, Base64.getMimeDecoder().decode(m.getString("resim")));
            x.mekanlar.put(yer);
        }
        return obj("id", x.id, "link", "https://listora.example/l/" + x.id);
    }

    /** populer: by likes, then views, then newest; yeni: newest first. sehir matches the places' city or district. */
    private JSONObject kesfet(Req r) {
        // pid may list several owners separated by commas; sehir is matched lowercased.
        String sehir = r.q.getOrDefault("sehir", "").trim().toLowerCase(TR), pid = r.q.get("pid");
        Set<String> sahipler = pid == null ? null : new HashSet<>(List.of(pid.split(",")));
        // Only public, non-hidden lists, newest first.
        List<Liste> l = secilen(x -> x.herkese && !x.gizli && (sahipler == null || sahipler.contains(x.owner)) && (sehir.isEmpty() || yerde(x, sehir)));
        // List.sort is stable, so lists with equal likes and views keep newest-first order; any
        // other tur keeps newest first.
        if ("populer".equals(r.q.get("tur"))) l.sort(Comparator.comparingInt((Liste x) -> -x.begenen.size()).thenComparingInt(x -> -x.goruntu));
        // At most 50 summaries.
        return obj("listeler", ozetler(l.subList(0, Math.min(50, l.size()))));
    }

    private static boolean yerde(Liste x, String aranan) {
        for (int i = 0; i < x.mekanlar.length(); i++) {
            JSONObject m = x.mekanlar.optJSONObject(i);
            // Substring match on city or district, so "kadı" finds "Kadıköy".
            for (String f : new String[]{"sehir", "ilce"}) if (str(m, f) != null && str(m, f).toLowerCase(TR).contains(aranan)) return true;
        }
        return false;
    }

    // ---------------------------------------------------------------- people

    private User kisi(String pid) {
        User u = pid == null ? null : byPid.get(pid);
        // An unknown or null pid gives 404.
        if (u == null) throw new Hata(404, "Profil bulunamadı.");
        return u;
    }

    private List<User> takipciler(User u) {
        List<User> l = new ArrayList<>();
        // Scans every account, in sign-up order.
        for (User x : byPid.values()) if (x.takip.contains(u.pid)) l.add(x);
        return l;
    }

    private JSONObject profil(User u) {
        // Only public, non-hidden lists, unlike GET /listelerim.
        return obj("pid", u.pid, "ad", u.ad, "takipci", takipciler(u).size(), "takip", u.takip.size(),
            "listeler", ozetler(secilen(x -> x.owner.equals(u.pid) && x.herkese && !x.gizli)));
    }

    private JSONObject kisiler(User u, boolean takipEdilenler) {
        List<User> l = new ArrayList<>();
        // Followed people come in follow order; followers in sign-up order.
        if (takipEdilenler) for (String p : u.takip) l.add(byPid.get(p));
        else l = takipciler(u);
        JSONArray a = new JSONArray();
        for (User x : l) a.put(obj("pid", x.pid, "ad", x.ad, "takipci", takipciler(x).size()));
        return obj("kisiler", a);
    }

    /** POST /takip {pid, takip}: a new follow queues a "takip" event for the target, and an "esik" one at a milestone. */
    private JSONObject takip(Req r) throws JSONException {
        User u = r.need(), o = kisi(r.json().optString("pid"));
        // The target is looked up first, so an unknown pid gives 404 before the self-follow check.
        if (o == u) throw new Hata(400, "Kendini takip edemezsin.");
        boolean takip = r.json().optBoolean("takip", true);
        // Unfollowing also takes back this follower's pending "takip" notification; "esik" events
        // stay.
        if (!takip && u.takip.remove(o.pid)) o.olaylar.removeIf(e -> "takip".equals(e.optString("tur")) && u.pid.equals(e.optString("pid")));
        else if (u.takip.add(o.pid)) {
            o.olaylar.add(obj("tur", "takip", "pid", u.pid, "ad", u.ad));
            int n = takipciler(o).size();
            // Every milestone between o.esik and the count is queued: from esik 0, reaching 10
            // followers queues 1 and 10; esik never drops, so unfollow and refollow don't repeat
            // one.
            for (int e : ESIKLER) if (n >= e && e > o.esik) { o.esik = e; o.olaylar.add(obj("tur", "esik", "n", e)); }
        }
        // takip echoes the request's value; takipci is the target's count afterwards.
        return obj("takip", takip, "takipci", takipciler(o).size());
    }

    // ---------------------------------------------------------------- helpers

    /** A JSON object from key/value pairs; a null value is stored as JSON null. */
    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject();
        try {
            // A JSONException, such as for a NaN number, becomes IllegalArgumentException and so
            // 400 in handle.
            for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1] == null ? JSONObject.NULL : kv[i + 1]);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return o;
    }

    private static byte[] jpeg(byte[] b) {
        // A missing photo or image gives 404.
        if (b == null) throw new Hata(404, "Resim yok.");
        return b;
    }

    /**
     * UTC ISO date "yyyy-MM-dd", the day boundary for ad quotas, redo grants and views.
     */
    private static String bugun() { return LocalDate.now(ZoneOffset.UTC).toString(); }

    private static String dec(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }

    /**
     * Two hex characters per byte: hex(16) gives 32, hex(24) 48.
     */
    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        rnd.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private String yeniId(int bytes, Map<String, ?> kullanilan) {
        String id;
        // Draws again until the id is unused.
        do id = hex(bytes); while (kullanilan.containsKey(id));
        return id;
    }

    /**
     * Zero-padded, so 4217 becomes "004217".
     */
    private String kod6() { return String.format("%06d", rnd.nextInt(1_000_000)); }

    private static String sha256(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            // Lowercase hex, 64 characters.
            for (byte x : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
