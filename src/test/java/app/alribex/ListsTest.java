/*
 * Robolectric tests of the Keşfet feeds (followed, popular, new, mine) with the city search, and
 * of the list editor dialog. They also hold static helpers that ListDetailTest imports: `place`
 * and `newList` build lists on the server, `start` signs in and waits for the resume, `saveCard`
 * stores a local place card, and `openOwnList` opens a list's detail. The editor helpers find a
 * row by its place name and the buttons inside that row. Each test resets the static ListScreens
 * state and registers Ayla and Bora. Names carry `nanoTime`, so data that other tests leave on the
 * shared server doesn't match.
 */
package app.alribex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import app.alribex.ui.CardRepository;
import app.alribex.ui.ListScreens;
import java.io.FileOutputStream;
import java.util.UUID;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Keşfet feeds with the city search, and the list editor. */
public class ListsTest extends AppTestBase {
    /**
     * Label of the editor's save button, used both to click it and to check the label after a
     * failed save.
     */
    static final String KAYDET = "Listeyi kaydet ve paylaş";

    JSONObject ayla, bora;

    @Before
    public void setUp() throws Exception {
        // Cleared so that `start`'s wait on `ownerPid` reflects this test's own resume.
        ListScreens.ownerPid = "";
        ListScreens.followedIds.clear();
        ListScreens.lastNotificationCheck = 0L;
        ayla = register("Ayla");
        bora = register("Bora");
    }


    @Test
    public void feedsFollowedPopularNewMineAndCitySearch() throws Exception {
        String sehir = "Kent" + System.nanoTime(), herkese = "Rota " + System.nanoTime(), gizli = "Gizli " + System.nanoTime();
        newList(bora, herkese, true, place("Çınar Kafe", sehir, 41.0, 29.0));
        newList(ayla, gizli, false, place("Liman", sehir, null, null));
        // Ayla follows Bora on the server before start, so the followed feed can show Bora's
        // public list.
        call("POST", "/takip", ayla.getString("token"), new JSONObject().put("pid", bora.getString("pid")));
        MainActivity a = start(ayla);
        // Waits for the followed ids to load, so Keşfet opens on the "takip" feed with data.
        waitFor(() -> !ListScreens.followedIds.isEmpty());
        View root = a.getWindow().getDecorView();
        click(root, "🧭 Keşfet");
        assertEquals("takip", a.currentFeed);
        waitFor(() -> find(root, herkese) != null);
        click(root, "🔥 Popüler");
        EditText ara = editText(root, "Şehir ya da semt");
        // The search uses the city in lower case and still finds the list.
        ara.setText(sehir.toLowerCase());
        ara.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> find(root, herkese) != null);
        // The row's subtitle is owner · stop count · city.
        assertNotNull(find(root, "Bora · 1 durak · " + sehir));
        // Ayla's own private list in the same city is absent from the popular feed.
        assertNull(find(root, gizli));
        click(root, "✨ Yeni");
        waitFor(() -> find(root, herkese) != null);
        click(root, "📌 Listelerim");
        waitFor(() -> find(root, gizli) != null);
        // Listelerim shows the private list with the lock label, leaves out Bora's list and has no
        // search field.
        assertNotNull(find(root, "🔒 Yalnızca linkle"));
        assertNull(find(root, herkese));
        assertNull(editText(root, "Şehir ya da semt"));
    }

    @Test
    public void emptyFeedsAndConnectionErrorShowTheirMessages() throws Exception {
        MainActivity a = start(ayla);
        View root = a.getWindow().getDecorView();
        click(root, "🧭 Keşfet");
        click(root, "👥 Takip ettiklerim");
        waitFor(() -> find(root, "Henüz kimseyi takip etmiyorsun.") != null);
        click(root, "📌 Listelerim");
        waitFor(() -> find(root, "Henüz listen yok.") != null);
        click(root, "🔥 Popüler");
        EditText ara = editText(root, "Şehir ya da semt");
        ara.setText("Yokyer" + System.nanoTime());
        ara.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> find(root, "Burada henüz liste yok.") != null);
        // Points the API base at an unreachable address for the next load. `finally` restores
        // `server.origin`, so later tests reach the server again.
        System.setProperty("alribex.api", "http://127.0.0.1:9");
        try {
            click(root, "✨ Yeni");
            waitFor(() -> find(root, "Bağlanılamadı.") != null);
        } finally {
            System.setProperty("alribex.api", server.origin());
        }
    }


    @Test
    public void createListReorderRemoveSaveAndShare() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        signIn(ayla);
        // Moda Kahve has coordinates, Yel Değirmeni gets an image file written below, and
        // Fenerbahçe Parkı has neither.
        saveCard(c, "Moda Kahve", "Kadıköy", 40.98, 29.02);
        JSONObject resimli = saveCard(c, "Yel Değirmeni", "Kadıköy", null, null);
        try (FileOutputStream out = new FileOutputStream(CardRepository.getCardImageFile(c, resimli.getString("_id")))) { out.write(jpeg(40, 30, 0)); }
        saveCard(c, "Fenerbahçe Parkı", "Kadıköy", null, null);
        MainActivity a = start(ayla);
        click(a.getWindow().getDecorView(), "🧭 Keşfet");
        click(a.getWindow().getDecorView(), "＋  Liste / rota oluştur");
        Dialog d = ShadowDialog.getLatestDialog();
        View root = d.getWindow().getDecorView();
        assertNotNull(find(root, "Yeni liste"));
        // Rows are added in tap order. The hint "Eklemek için dokun" goes away once every saved
        // card is in the list and comes back when one is removed.
        for (String ad : new String[]{"Moda Kahve", "Yel Değirmeni", "Fenerbahçe Parkı"}) tapRow(root, ad);
        assertNull(find(root, "Eklemek için dokun"));
        // "▼" moves Moda Kahve below Yel Değirmeni and "✕" removes Fenerbahçe Parkı, which gives
        // the saved order Yel Değirmeni, Moda Kahve.
        rowButton(root, "Moda Kahve", "▼").performClick();
        rowButton(root, "Fenerbahçe Parkı", "✕").performClick();
        assertNotNull(find(root, "Eklemek için dokun"));
        String baslik = "Kadıköy turu " + System.nanoTime();
        editText(root, "Liste adı").setText(baslik);
        editText(root, "Kısa not").setText("Hafta sonu");
        // The first switch makes the list public, which the server then reports as `herkese` true.
        views(root, Switch.class).get(0).setChecked(true);
        click(root, KAYDET);
        waitFor(() -> !d.isShowing());
        String paylasim = sharedText(a);
        assertTrue(paylasim, paylasim.startsWith(baslik + " · Listora listem 📍\nhttps://listora.example/l/"));
        // The list id is taken as the last 10 characters of the shared text.
        JSONObject liste = call("GET", "/api/liste/" + paylasim.substring(paylasim.length() - 10), null, null);
        assertEquals("[\"Yel Değirmeni\",\"Moda Kahve\"]", names(liste));
        // `resimli` holds the indexes of the places that carry images: Yel Değirmeni moved to
        // index 0. Moda Kahve, at index 1, carries its card's 40.98 as `lat`.
        assertEquals("[0]", liste.getJSONArray("resimli").toString());
        assertTrue(liste.getBoolean("herkese"));
        assertEquals("Hafta sonu", liste.getString("aciklama"));
        assertEquals(40.98, liste.getJSONArray("mekanlar").getJSONObject(1).getDouble("lat"), 1e-9);
        View main = a.getWindow().getDecorView();
        waitFor(() -> find(main, baslik) != null);
        // After saving, the feed switches to "benim" and shows the new title.
        assertEquals("benim", a.currentFeed);
    }

    @Test
    public void editKeepsServerPlacesAndTheirImages() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        signIn(ayla);
        saveCard(c, "Kuzguncuk Fırını", "Üsküdar", null, null);
        saveCard(c, "Çengelköy Çınaraltı", "Üsküdar", null, null);
        String baslik = "Üsküdar " + System.nanoTime();
        // Kuzguncuk Fırını is on the server list and also saved locally, and Sahil carries an
        // image.
        String id = newList(ayla, baslik, true, place("Kuzguncuk Fırını", "İstanbul", null, null),
            place("Sahil", "İstanbul", 41.05, 29.05).put("resim", android.util.Base64.encodeToString(jpeg(40, 30, 0), 0)));
        MainActivity a = start(ayla);
        Dialog d = openOwnList(a, baslik);
        click(d.getWindow().getDecorView(), "✏️ Düzenle");
        Dialog e = ShadowDialog.getLatestDialog();
        View root = e.getWindow().getDecorView();
        assertNotNull(find(root, "Listeyi düzenle"));
        assertEquals(baslik, editText(root, "Liste adı").getText().toString());
        // The place that is both on the server list and saved locally appears only once in the
        // editor.
        assertEquals(1, count(root, "Kuzguncuk Fırını"));
        // "▲" moves Sahil to the top and the tap appends Çengelköy, giving Sahil, Kuzguncuk
        // Fırını, Çengelköy Çınaraltı. Sahil keeps its server image, so `resimli` is [0].
        rowButton(root, "Sahil", "▲").performClick();
        tapRow(root, "Çengelköy Çınaraltı");
        click(root, KAYDET);
        waitFor(() -> !e.isShowing());
        // Editing keeps the list's id in the shared link.
        assertTrue(sharedText(a).endsWith("/l/" + id));
        JSONObject liste = call("GET", "/api/liste/" + id, null, null);
        assertEquals("[\"Sahil\",\"Kuzguncuk Fırını\",\"Çengelköy Çınaraltı\"]", names(liste));
        assertEquals("[0]", liste.getJSONArray("resimli").toString());
    }

    @Test
    public void saveNeedsAPlaceAndATitleAndAtMost25Places() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        signIn(ayla);
        // 26 cards, one more than a list may hold.
        for (int i = 1; i <= 26; i++) saveCard(c, "Durak " + i, "Beşiktaş", null, null);
        MainActivity a = start(ayla);
        click(a.getWindow().getDecorView(), "🧭 Keşfet");
        click(a.getWindow().getDecorView(), "＋  Liste / rota oluştur");
        Dialog d = ShadowDialog.getLatestDialog();
        View root = d.getWindow().getDecorView();
        // With no place the save is refused with a toast. With a place but no title, the error
        // sits on the title field and the dialog stays open.
        click(root, KAYDET);
        assertEquals("Listeye en az bir mekan ekle", ShadowToast.getTextOfLatestToast());
        tapRow(root, "Durak 7");
        click(root, KAYDET);
        assertEquals("Listeye bir ad ver", editText(root, "Liste adı").getError().toString());
        assertTrue(d.isShowing());
        // 25 more taps. The first 24 bring the list to 25 places, the tap on Durak 26 is refused
        // with the limit toast, and the hint stays because that card is still out.
        for (int i = 1; i <= 26; i++) if (i != 7) tapRow(root, "Durak " + i);
        assertEquals("Bir listede en fazla 25 mekan olabilir", ShadowToast.getTextOfLatestToast());
        assertNotNull(find(root, "Eklemek için dokun"));
    }

    @Test
    public void savingAListDeletedMeanwhileShowsTheServerMessage() throws Exception {
        String baslik = "Silinecek " + System.nanoTime();
        String id = newList(ayla, baslik, true, place("Nokta", "İzmir", null, null));
        MainActivity a = start(ayla);
        click(openOwnList(a, baslik).getWindow().getDecorView(), "✏️ Düzenle");
        Dialog e = ShadowDialog.getLatestDialog();
        // Deletes the list on the server while its editor is open, so the save fails.
        call("POST", "/liste/sil", ayla.getString("token"), new JSONObject().put("id", id));
        TextView kaydet = find(e.getWindow().getDecorView(), KAYDET);
        kaydet.performClick();
        waitFor(() -> "Bu liste bulunamadı ya da kaldırılmış.".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the dialog stays open and the button is enabled again with its
        // original label.
        assertTrue(e.isShowing());
        assertTrue(kaydet.isEnabled());
        assertEquals(KAYDET, kaydet.getText().toString());
    }

    // ---- helpers (also used by ListDetailTest)

    static JSONObject place(String ad, String sehir, Double lat, Double lon) throws Exception {
        JSONObject m = new JSONObject().put("ad", ad).put("sehir", sehir).put("ozet", ad + " durağı");
        // With no latitude both coordinate keys are left out; `lon` is never set on its own.
        return lat == null ? m : m.put("lat", lat).put("lon", lon);
    }

    static String newList(JSONObject hesap, String baslik, boolean herkese, JSONObject... yerler) throws Exception {
        // The varargs become the `mekanlar` array in the given order.
        JSONObject body = new JSONObject().put("baslik", baslik).put("herkese", herkese).put("mekanlar", new JSONArray(java.util.Arrays.asList(yerler)));
        return call("POST", "/liste", hesap.getString("token"), body).getString("id");
    }

    /** Logs in, starts the app and waits until the resume has loaded the user's pid. */
    static MainActivity start(JSONObject hesap) {
        signIn(hesap);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // Returns only after the resume has filled `ownerPid`, which setUp cleared.
        waitFor(() -> !ListScreens.ownerPid.isEmpty());
        return a;
    }

    /** A place card as CardRepository.createCardFromShare completes and saves it. */
    static JSONObject saveCard(Context c, String ad, String ilce, Double lat, Double lon) throws Exception {
        JSONObject mekan = new JSONObject().put("ad", ad).put("kategori", "Kafe").put("ilce", ilce).put("sehir", "İstanbul")
            .put("adres", JSONObject.NULL).put("fiyat_seviyesi", JSONObject.NULL).put("harita_arama", ad + " " + ilce);
        JSONObject card = new JSONObject().put("tur", "mekan").put("baslik", ad).put("ozet", ad + " gönderisi").put("etiketler", new JSONArray())
            .put("guven", 0.7).put("eksik_bilgi", new JSONArray()).put("mekan", mekan).put("tarif", JSONObject.NULL).put("urun", JSONObject.NULL)
            .put("_id", UUID.randomUUID().toString()).put("_zaman", System.currentTimeMillis())
            .put("_link", "https://blog.example/p/" + System.nanoTime()).put("_platform", "web").put("_kaynak", "link");
        // `_lat`/`_lon` are set only for located places; a list built from the card then carries
        // them as the place's `lat`/`lon`.
        if (lat != null) card.put("_lat", lat).put("_lon", lon);
        CardRepository.saveCard(c, card);
        return card;
    }

    /** Keşfet → Listelerim → the list's card; returns the detail dialog once drawn. */
    static Dialog openOwnList(MainActivity a, String baslik) {
        View root = a.getWindow().getDecorView();
        click(root, "🧭 Keşfet");
        click(root, "📌 Listelerim");
        waitFor(() -> find(root, baslik) != null);
        ((View) find(root, baslik).getParent()).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        waitFor(() -> find(d.getWindow().getDecorView(), "↗ Paylaş") != null);
        return d;
    }

    /**
     * Place names in server order as a JSON array string, compared by tests as a whole, e.g.
     * ["Sahil","Kuzguncuk Fırını"].
     */
    static String names(JSONObject liste) throws Exception {
        JSONArray ad = new JSONArray(), m = liste.getJSONArray("mekanlar");
        for (int i = 0; i < m.length(); i++) ad.put(m.getJSONObject(i).getString("ad"));
        return ad.toString();
    }

    /**
     * Counts shown TextViews whose text is exactly `text`, used to show a place is not listed
     * twice.
     */
    static int count(View root, String text) {
        int n = 0;
        for (TextView t : texts(root)) if (t.getText().toString().equals(text) && t.isShown()) n++;
        return n;
    }

    /** The editor row showing that place (its name sits two levels down). */
    static ViewGroup row(View root, String ad) {
        for (TextView t : texts(root)) if (t.getText().toString().equals(ad) && t.isShown()) return (ViewGroup) t.getParent().getParent();
        throw new AssertionError("no row: " + ad);
    }

    static void tapRow(View root, String ad) {
        row(root, ad).performClick();
    }

    static TextView rowButton(View root, String ad, String icon) {
        // Searches only inside that row, so the same icon on other rows is never hit.
        for (TextView t : texts(row(root, ad))) if (t.getText().toString().equals(icon)) return t;
        throw new AssertionError("no " + icon + " on " + ad);
    }

    /**
     * Matches the hint by substring and returns null when no shown field matches, so tests can
     * also assert that a field is absent.
     */
    static EditText editText(View root, String hint) {
        for (EditText e : views(root, EditText.class)) if (e.getHint() != null && e.getHint().toString().contains(hint) && e.isShown()) return e;
        return null;
    }
}
