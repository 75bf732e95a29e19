/*
 * Robolectric tests of the home screen's cards. Each test first signs in a fresh account, then
 * writes the cards to kartlar.json and only then builds a visible MainActivity. It drives the
 * screen by tapping views found by their text and reads `currentTab` to see which tab is active.
 * The checks cover the counts on the tabs and stat cards, filtering by type, going back to the
 * all-cards tab, the place dialog, the FAQ card's hide setting kept in prefs, and the empty-state
 * hints.
 */
package app.alribex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import app.alribex.ui.CardRepository;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The card home — list, type tabs and stat cards, the FAQ card, empty states, a row opening its card. */
public class HomeTest extends AppTestBase {
    /**
     * Set by `start`; tests read its `currentTab` and call `renderScreen` on it.
     */
    private MainActivity home;

    /**
     * The title doubles as `_id`, so titles must be unique within a test. The detail goes under a
     * key named by the type, e.g. "mekan".
     */
    private static JSONObject card(String tur, String baslik, JSONObject detail) throws Exception {
        return new JSONObject().put("_id", baslik).put("tur", tur).put("baslik", baslik).put("ozet", baslik + " özeti").put("guven", 0.7).put(tur, detail);
    }

    private View start(JSONArray cards) {
        // The file is written before the activity is built, so the first render already lists
        // these cards.
        CardRepository.writeJsonAtomically(RuntimeEnvironment.getApplication(), "kartlar.json", cards);
        home = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        return home.getWindow().getDecorView();
    }

    @Before
    public void account() throws Exception {
        signIn(register("Ayşe Deneme"));
    }

    @Test
    public void listsCardsFiltersByTabAndStatCardAndOpensRow() throws Exception {
        View root = start(new JSONArray()
            .put(card("mekan", "Moda Kahvecisi", new JSONObject().put("ad", "Moda Kahvecisi").put("ilce", "Kadıköy").put("sehir", "İstanbul")))
            .put(card("tarif", "Mercimek Çorbası", new JSONObject().put("malzemeler", new JSONArray().put(new JSONObject().put("ad", "mercimek").put("miktar", "1 su bardağı")))))
            .put(card("urun", "Kablosuz Kulaklık", new JSONObject().put("ad", "Kablosuz Kulaklık").put("fiyat", 999).put("para_birimi", "TRY"))));
        assertNotNull(find(root, "Selam Ayşe"));
        // Counts on the labels: "Tümü" counts all three cards, while the Mekanlar label counts
        // only the one "mekan" card.
        assertNotNull(find(root, "✨ Tümü · 3"));
        assertNotNull(find(root, "📍 Mekanlar · 1"));
        for (String t : new String[]{"Moda Kahvecisi", "Mercimek Çorbası", "Kablosuz Kulaklık"}) assertNotNull(t, find(root, t));

        tap(root, "📍 Mekanlar · 1");
        assertNotNull(find(root, "Moda Kahvecisi"));
        assertNull(find(root, "Mercimek Çorbası"));
        assertNull(find(root, "Kablosuz Kulaklık"));

        // Tapping the type text "tarif" switches the tab, and `currentTab` takes that same value.
        tap(root, "tarif");
        assertEquals("tarif", home.currentTab);
        assertNotNull(find(root, "Mercimek Çorbası"));
        assertNull(find(root, "Moda Kahvecisi"));

        // Back from a type tab returns to "tum" and shows all cards again.
        home.onBackPressed();
        assertEquals("tum", home.currentTab);
        assertNotNull(find(root, "Kablosuz Kulaklık"));

        tap(root, "Moda Kahvecisi");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View box = dialog.getWindow().getDecorView();
        assertNotNull(find(box, "Haritada aç"));
        // The place dialog joins `ilce` and `sehir` as "Kadıköy, İstanbul".
        assertNotNull(find(box, "Kadıköy, İstanbul"));
    }

    @Test
    public void faqCardHidesForGood() throws Exception {
        View root = start(new JSONArray());
        assertNotNull(find(root, "Alribex ne yapar?"));
        tap(root, "Gizle");
        assertNull(find(root, "Alribex ne yapar?"));
        // A fresh render still hides the card, and the prefs flag `nedirGizli` is set, so hiding
        // outlasts the current views.
        home.renderScreen();
        assertNull(find(root, "Alribex ne yapar?"));
        assertTrue(CardRepository.getPrefs(home).getBoolean("nedirGizli", false));
    }

    @Test
    public void emptyHomeTabAndShoppingListShowTheirHints() throws Exception {
        View root = start(new JSONArray());
        assertNotNull(find(root, "Kaydettiklerin burada işe yarayacak"));
        assertNotNull(find(root, "Paylaş ➜ Alribex'ya dokun"));
        // With no cards the Mekanlar label reads "· 0", and its empty message replaces the home
        // hint.
        tap(root, "📍 Mekanlar · 0");
        assertNotNull(find(root, "Bu bölümde henüz kart yok."));
        assertNull(find(root, "Kaydettiklerin burada işe yarayacak"));
        tap(root, "🛒 Alışveriş listesi");
        assertNotNull(find(root, "Alışveriş listen boş."));
    }
}
