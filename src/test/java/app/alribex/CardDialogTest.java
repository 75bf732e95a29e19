/*
 * Tests the card dialog on MainActivity. Each test calls home to register and sign in a new user,
 * save its cards and launch the activity. open then taps a card's row and returns the dialog it
 * shows. The effects are checked through the intents the activity started (via started, which
 * consumes them in order), through toasts, and through kartlar.json and liste.json (via stored).
 * The static pending link/text and the proximity flag are cleared before each test, so one test's
 * leftovers can't change the next.
 */
package app.alribex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Switch;
import app.alribex.ui.AppUtils;
import app.alribex.ui.CardRepository;
import app.alribex.ui.HttpClient;
import java.util.UUID;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The card dialog's actions, the shopping list, the FırsatRadarı form. */
public class CardDialogTest extends AppTestBase {
    /**
     * card adds nanoTime to this prefix, so every card gets its own link.
     */
    static final String LINK = "https://blog.example/p/";
    /**
     * Holds the controller of the activity home built last.
     */
    static ActivityController<MainActivity> controller;

    @Before
    public void resetStatics() {
        CardRepository.pendingLink = null;
        CardRepository.pendingText = null;
        AppUtils.proximityStarted = false;
    }

    /** Signs a new verified user in on this install, saves the cards (oldest first) and opens the home. */
    static MainActivity home(JSONObject... cards) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Turns the two given flags on in prefs before the activity starts.
        signIn(register("Deneme"), "yakinSoruldu", "yakinSoruldu2");
        for (JSONObject c : cards) CardRepository.saveCard(app, c);
        controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        MainActivity a = controller.get();
        // The list is built asynchronously, so the test waits until contentLayout exists before
        // looking for rows.
        waitFor(() -> a.contentLayout != null);
        return a;
    }

    static JSONObject card(String tur, String baslik, JSONObject body) throws Exception {
        // The type-specific body goes under the key named by tur, such as "mekan" or "urun". The
        // summary is "Kısa özet " plus the title, which the share test expects.
        return new JSONObject().put("tur", tur).put("baslik", baslik).put("ozet", "Kısa özet " + baslik).put("guven", 0.9).put(tur, body)
            .put("_id", UUID.randomUUID().toString()).put("_zaman", System.currentTimeMillis()).put("_link", LINK + System.nanoTime()).put("_kaynak", "link");
    }

    static JSONObject place(String ad) throws Exception {
        // harita_arama is the name plus " Kadıköy", the query the map test expects.
        return card("mekan", ad, new JSONObject().put("ad", ad).put("kategori", "Kafe").put("ilce", "Kadıköy").put("sehir", "İstanbul").put("harita_arama", ad + " Kadıköy"));
    }

    /** Taps the home row showing the title; the card dialog it opens. */
    static AlertDialog open(MainActivity a, String title) {
        View v = find(a.getWindow().getDecorView(), title);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static JSONArray stored(String file) { return CardRepository.readJsonFile(RuntimeEnvironment.getApplication(), file); }

    static Intent started(MainActivity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull(i);
        // A chooser wraps the real intent, so its inner EXTRA_INTENT is returned. Any other intent
        // is returned as it is.
        return Intent.ACTION_CHOOSER.equals(i.getAction()) ? i.getParcelableExtra(Intent.EXTRA_INTENT) : i;
    }

    @Test
    public void cardDialogSharesOpensPostAndMapsThenDeletes() throws Exception {
        String ad = "Kahve Durağı " + System.nanoTime();
        JSONObject card = place(ad);
        MainActivity a = home(card);
        AlertDialog d = open(a, ad);
        click(root(d), "Arkadaşınla paylaş");
        // Share text is the title, a blank line, the summary, a blank line, then the link.
        assertEquals(ad + "\n\nKısa özet " + ad + "\n\n" + card.getString("_link"), started(a).getStringExtra(Intent.EXTRA_TEXT));
        click(root(d), "Orijinal gönderiyi aç");
        assertEquals(card.getString("_link"), started(a).getDataString());
        click(root(d), "Haritada aç");
        // The map query uses harita_arama, URL-encoded.
        assertEquals("https://www.google.com/maps/search/?api=1&query=" + HttpClient.urlEncode(ad + " Kadıköy"), started(a).getDataString());
        click(root(d), "Sil");
        waitFor(() -> !d.isShowing());
        // Deleting the only card leaves kartlar.json empty and takes its row off the home.
        assertEquals(0, stored("kartlar.json").length());
        assertNull(find(a.getWindow().getDecorView(), ad));
    }

    @Test
    public void productCardSearchesPricesByItsSearchText() throws Exception {
        MainActivity a = home(card("urun", "Kulaklık", new JSONObject().put("ad", "Kulaklık X").put("arama_metni", "Marka Kulaklık X")));
        click(root(open(a, "Kulaklık")), "Fiyatları karşılaştır");
        // The query comes from arama_metni: spaces become "+" and "ı" becomes its UTF-8 escape
        // %C4%B1.
        assertEquals("https://www.google.com/search?tbm=shop&q=Marka+Kulakl%C4%B1k+X", started(a).getDataString());
    }

    @Test
    public void perCardProximitySwitchStoresTheOptOut() throws Exception {
        // Both location permissions are granted so the switch can change without a permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        String ad = "Yakın Kafe " + System.nanoTime();
        JSONObject card = place(ad);
        MainActivity a = home(card);
        // With "yakin" on, the card's switch opens checked.
        CardRepository.getPrefs(a).edit().putBoolean("yakin", true).apply();
        Switch s = firstSwitch(root(open(a, ad)));
        assertTrue(s.isChecked());
        s.setChecked(false);
        assertEquals("Bu mekan için bildirim kapandı", ShadowToast.getTextOfLatestToast());
        // Turning the switch off stores _yakinKapali true on the card. Turning it on again removes
        // the key entirely rather than setting it false.
        assertTrue(stored("kartlar.json").getJSONObject(0).optBoolean("_yakinKapali"));
        s.setChecked(true);
        assertEquals("Bu mekana yaklaşınca haber vereceğiz 📍", ShadowToast.getTextOfLatestToast());
        assertFalse(stored("kartlar.json").getJSONObject(0).has("_yakinKapali"));
    }

    @Test
    public void perCardSwitchWithoutLocationAsksForPermission() throws Exception {
        String ad = "İzinsiz Kafe " + System.nanoTime();
        MainActivity a = home(place(ad));
        AlertDialog d = open(a, ad);
        Switch s = firstSwitch(root(d));
        assertFalse(s.isChecked());
        s.setChecked(true);
        // Without the permission, checking the switch opens a dialog asking for location, and no
        // toast appears.
        assertNotNull(find(root((AlertDialog) ShadowDialog.getLatestDialog()), "konum iznine ihtiyacımız var"));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recipeIngredientsGoToTheShoppingListToCheckShareAndClear() throws Exception {
        // Three ingredients, the third with a blank name " ". Only 2 are added, as the toast says.
        JSONArray malz = new JSONArray().put(new JSONObject().put("ad", "Un").put("miktar", "2 su bardağı"))
            .put(new JSONObject().put("ad", "Yumurta").put("miktar", "3 adet")).put(new JSONObject().put("ad", " ").put("miktar", "1"));
        MainActivity a = home(card("tarif", "Kek", new JSONObject().put("malzemeler", malz).put("adimlar", new JSONArray().put("Karıştır"))));
        AlertDialog d = open(a, "Kek");
        click(root(d), "Malzemeleri alışveriş listesine ekle");
        assertEquals("2 malzeme listeye eklendi", ShadowToast.getTextOfLatestToast());
        d.dismiss();
        View home = a.getWindow().getDecorView();
        click(home, "🛒 Alışveriş listesi");
        // A list row reads as the name, two spaces, then the quantity in parentheses.
        CheckBox un = (CheckBox) find(home, "Un  (2 su bardağı)");
        un.setChecked(true);
        // Ticking an item saves alindi true. kaynak holds the title of the card it came from.
        assertTrue(stored("liste.json").getJSONObject(0).getBoolean("alindi"));
        assertEquals("Kek", stored("liste.json").getJSONObject(0).getString("kaynak"));
        click(home, "Listeyi paylaş");
        // Sharing lists only items not yet bought: Un is ticked, so only Yumurta remains.
        assertEquals("Alışveriş listesi\n• Yumurta (3 adet)\n", started(a).getStringExtra(Intent.EXTRA_TEXT));
        click(home, "Alınanları sil");
        // Removing bought items leaves one entry, and the Un row disappears.
        assertEquals(1, stored("liste.json").length());
        assertNull(find(home, "Un  (2 su bardağı)"));
        assertNotNull(find(home, "Yumurta  (3 adet)"));
    }

    /** Opens the FırsatRadarı form of a product card. */
    static AlertDialog dealForm(MainActivity a, String title) {
        click(root(open(a, title)), "FırsatRadarı'nda paylaş");
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The form's fields: name, price, old price, link. */
    static EditText[] fields(AlertDialog f) { return texts(root(f)).stream().filter(t -> t instanceof EditText).toArray(EditText[]::new); }

    @Test
    public void productSharedOnFirsatRadariFlagsTheCard() throws Exception {
        // The name field is prefilled as brand plus name ("Isı Termos"), and the price as 499.
        JSONObject card = card("urun", "Termos", new JSONObject().put("ad", "Termos").put("marka", "Isı").put("fiyat", 499).put("para_birimi", "TRY"));
        MainActivity a = home(card);
        AlertDialog f = dealForm(a, "Termos");
        EditText[] in = fields(f);
        assertEquals("Isı Termos", in[0].getText().toString());
        assertEquals("499", in[1].getText().toString());
        // The link field is in[3]. The old price in[2] stays empty.
        in[3].setText("https://shop.example/termos");
        f.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> !f.isShowing());
        assertEquals("FırsatRadarı'nda paylaşıldı 🎉", ShadowToast.getTextOfLatestToast());
        // A successful send marks the card with _fr. On reopening, the share button is disabled.
        assertTrue(stored("kartlar.json").getJSONObject(0).getBoolean("_fr"));
        assertFalse(find(root(open(a, "Termos")), "FırsatRadarı'nda paylaşıldı").isEnabled());
    }

    @Test
    public void dealFormRefusesShortNameBadPriceAndTheAppsOwnLink() throws Exception {
        MainActivity a = home(card("urun", "Çanta", new JSONObject().put("ad", "Çanta")));
        AlertDialog f = dealForm(a, "Çanta");
        EditText[] in = fields(f);
        // A 2-character name is rejected, and the error is set on the name field.
        in[0].setText("Ça");
        in[1].setText("100");
        in[3].setText("https://shop.example/c");
        f.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Ürün adını yaz", String.valueOf(in[0].getError()));
        in[0].setText("Deri Çanta");
        // With the name fixed, "abc" puts the error on the price field.
        in[1].setText("abc");
        f.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Fiyatı yaz", String.valueOf(in[1].getError()));
        // With a comma-decimal price, the error is expected on the link field for the app-site
        // link.
        in[1].setText("1.250,50");
        in[3].setText("https://app-site.example/urun/1");
        f.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Mağazadaki ürün sayfasının linkini yapıştır", String.valueOf(in[3].getError()));
        // A failed check keeps the form open with its button enabled and leaves the card without
        // _fr.
        assertTrue(f.isShowing());
        assertTrue(f.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        assertFalse(stored("kartlar.json").getJSONObject(0).has("_fr"));
    }
}
