/*
 * Robolectric tests of a list's detail dialog as seen by another user, by the owner and by an
 * admin. They use the ListsTest helpers (`place`, `newList`, `start`, `saveCard`, `openOwnList`)
 * and reach a public list through the Keşfet city search. Each test resets the static ListScreens
 * state and registers Ayla and Bora. City and title carry `nanoTime`, so a search on the shared
 * server matches only this test's list. The server's state is checked through `list`, which reads
 * the public list API.
 */
package app.alribex;

import static app.alribex.ListsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import app.alribex.ui.CardRepository;
import app.alribex.ui.ListScreens;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A list's detail screen, for someone else's list, the owner and an admin. */
public class ListDetailTest extends AppTestBase {
    static final String TUMU = "📍 Tüm mekanları kartlarıma ekle";
    /**
     * Fresh per test instance, so lists left by other tests never match the search.
     */
    final String sehir = "Kent" + System.nanoTime(), baslik = "Rota " + System.nanoTime();

    JSONObject ayla, bora;

    @Before
    public void setUp() throws Exception {
        // Cleared so that `start`'s wait on `ownerPid` passes only once this test's resume has
        // loaded it.
        ListScreens.ownerPid = "";
        ListScreens.followedIds.clear();
        ListScreens.lastNotificationCheck = 0L;
        ayla = register("Ayla");
        bora = register("Bora");
    }

    @Test
    public void someoneElsesListCountsAViewLikesSharesRoutesAddsAllAndReports() throws Exception {
        // The first place carries a Base64 JPEG image. Kordon has no coordinates, while the first
        // and third places do.
        String id = newList(bora, baslik, true, place("Simit Sarayı", sehir, 38.41, 27.13).put("resim", Base64.encodeToString(jpeg(40, 30, 0), 0)),
            place("Kordon", sehir, null, null), place("Saat Kulesi", sehir, 38.42, 27.14));
        MainActivity a = start(ayla);
        View root = openFromFeed(a).getWindow().getDecorView();
        // Opening the list as another user counts one view on the server.
        waitFor(() -> list(id).optInt("goruntu") == 1);
        assertNull(find(root, "✏️ Düzenle"));
        assertNull(find(root, "🛠️ Gizle"));
        click(root, "♡ Beğen");
        waitFor(() -> find(root, "♥ Beğen") != null);
        // The summary line counts three stops and the one like.
        assertNotNull(find(root, "3 durak · ♥ 1 beğeni"));
        assertEquals(1, list(id).getInt("begeni"));
        click(root, "↗ Paylaş");
        // The shared text is the title and label, then a link ending in the list id.
        assertEquals(baslik + " · Listora listem 📍\nhttps://listora.example/l/" + id, sharedText(a));
        click(root, "🧭 Rotayı başlat");
        // The walking route goes from the first located place to the last; Kordon has no
        // coordinates and is skipped.
        assertEquals("https://www.google.com/maps/dir/?api=1&travelmode=walking&origin=38.41,27.13&destination=38.42,27.14",
            shadowOf(a).getNextStartedActivity().getDataString());
        click(root, TUMU);
        // All three places become cards. The first card keeps the list id in `_liste` and the
        // latitude in `_lat`, and gets an image file decoded from the place's Base64 image.
        waitFor(() -> "3 mekan kartlarına eklendi. Yaklaşınca haber vereceğiz 📍".equals(ShadowToast.getTextOfLatestToast()));
        Context c = RuntimeEnvironment.getApplication();
        JSONObject simit = CardRepository.readJsonFile(c, "kartlar.json").getJSONObject(0);
        assertEquals("Simit Sarayı", simit.getJSONObject("mekan").getString("ad"));
        assertEquals(id, simit.getString("_liste"));
        assertEquals(38.41, simit.getDouble("_lat"), 1e-9);
        assertTrue(CardRepository.getCardImageFile(c, simit.getString("_id")).length() > 0);
        click(root, "Şikâyet et");
        ShadowAlertDialog neden = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Neden şikâyet ediyorsun?", neden.getTitle().toString());
        // Picks the second report reason.
        neden.clickOnItem(1);
        waitFor(() -> "Teşekkürler, inceleyeceğiz.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void addAllSkipsSavedPlacesAndOneLocatedPlaceGivesNoRoute() throws Exception {
        newList(bora, baslik, true, place("Kumru Evi", sehir, 38.4, 27.1), place("Boyoz Fırını", sehir, null, null));
        signIn(ayla);
        // A saved card whose name differs from Kumru Evi only by case and whose district differs
        // counts as already saved. So add-all adds only Boyoz Fırını, and the file holds 2 cards.
        saveCard(RuntimeEnvironment.getApplication(), "KUMRU EVİ", "Alsancak", null, null);
        View root = openFromFeed(start(ayla)).getWindow().getDecorView();
        // Only one place has coordinates, so no route button is shown.
        assertNull(find(root, "🧭 Rotayı başlat"));
        click(root, TUMU);
        waitFor(() -> "1 mekan kartlarına eklendi. Yaklaşınca haber vereceğiz 📍".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, CardRepository.readJsonFile(RuntimeEnvironment.getApplication(), "kartlar.json").length());
        // A second tap adds nothing and says the places are already cards.
        click(root, TUMU);
        waitFor(() -> "Bu mekanlar zaten kartlarında".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void ownerDeletesOwnListAfterConfirming() throws Exception {
        String id = newList(ayla, baslik, false, place("Nokta", sehir, null, null));
        MainActivity a = start(ayla);
        Dialog d = openOwnList(a, baslik);
        View root = d.getWindow().getDecorView();
        // The owner sees "(sen)" and has neither the report button nor add-all.
        assertNotNull(find(root, "Ayla (sen)"));
        assertNull(find(root, "Şikâyet et"));
        assertNull(find(root, TUMU));
        click(root, "Sil");
        AlertDialog onay = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Liste silinsin mi?", shadowOf(onay).getMessage().toString());
        onay.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> !d.isShowing());
        // The list lookup now answers with `_kod` 404.
        assertEquals(404, list(id).getInt("_kod"));
        waitFor(() -> find(a.getWindow().getDecorView(), "Henüz listen yok.") != null);
    }

    @Test
    public void adminHidesSomeoneElsesList() throws Exception {
        String id = newList(bora, baslik, true, place("Nokta", sehir, null, null));
        server.adminEmails.add(ayla.getString("eposta"));
        // The account object comes from `/profil` after Ayla's address was made an admin, so the
        // signed-in account carries what that endpoint reports.
        Dialog d = openFromFeed(start(call("GET", "/profil", ayla.getString("token"), null)));
        assertNotNull(find(d.getWindow().getDecorView(), "Şikâyet et"));
        // Admin rights are withdrawn on the server before the tap. The hide is then refused: after
        // `settle` the dialog stays and no toast appears.
        server.adminEmails.clear();
        click(d.getWindow().getDecorView(), "🛠️ Gizle");
        VersionAndPremiumTest.settle();
        assertTrue(d.isShowing());
        assertNull(ShadowToast.getTextOfLatestToast());
        // With the rights restored, the same button hides the list and closes the dialog.
        server.adminEmails.add(ayla.getString("eposta"));
        click(d.getWindow().getDecorView(), "🛠️ Gizle");
        waitFor(() -> "Liste gizlendi".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> !d.isShowing());
        assertEquals(404, list(id).getInt("_kod"));
    }

    @Test
    public void aListRemovedAfterTheFeedLoadedShowsNotFound() throws Exception {
        String id = newList(bora, baslik, true, place("Nokta", sehir, null, null));
        MainActivity a = start(ayla);
        search(a);
        // Deletes the list after the feed has drawn its card, so the tap opens a list that no
        // longer exists.
        call("POST", "/liste/sil", bora.getString("token"), new JSONObject().put("id", id));
        ((View) find(a.getWindow().getDecorView(), baslik).getParent()).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        waitFor(() -> find(d.getWindow().getDecorView(), "Bu liste bulunamadı ya da kaldırılmış.") != null);
        click(d.getWindow().getDecorView(), "Kapat");
        assertTrue(!d.isShowing());
    }

    /**
     * Opens Keşfet, types this test's city, fires the search action and waits for the list's
     * title.
     */
    private void search(MainActivity a) {
        View root = a.getWindow().getDecorView();
        click(root, "🧭 Keşfet");
        EditText ara = editText(root, "Şehir ya da semt");
        ara.setText(sehir);
        ara.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> find(root, baslik) != null);
    }

    /** Keşfet → search the list's city → its card; returns the detail dialog once drawn. */
    private Dialog openFromFeed(MainActivity a) {
        search(a);
        ((View) find(a.getWindow().getDecorView(), baslik).getParent()).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        waitFor(() -> find(d.getWindow().getDecorView(), "↗ Paylaş") != null);
        return d;
    }

    /**
     * Reads the list through the public API with no token. Checked exceptions become
     * AssertionError, so it can be called inside `waitFor` lambdas.
     */
    private static JSONObject list(String id) {
        try { return call("GET", "/api/liste/" + id, null, null); } catch (Exception e) { throw new AssertionError(e); }
    }
}
