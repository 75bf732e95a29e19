/*
 * Robolectric tests that start MainActivity against the test server, either plain or with a VIEW
 * intent, using `launch` and `shows` from ProfileTest and `register`, `call` and `waitFor` from
 * AppTestBase. The link tests check that a list link, a profile link and a link to a missing list
 * each end on the matching screen. The resume tests check three things: a launch replaces stale
 * account fields with the server's, a token revoked on the server signs the user out, and card
 * images are fetched from each card's page once. Each test seeds its state before `launch`, since
 * the checks cover what the first resume does.
 */
package app.alribex;

import static app.alribex.ProfileTest.launch;
import static app.alribex.ProfileTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import app.alribex.ui.CardRepository;
import com.sun.net.httpserver.HttpServer;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** Deep links to a list or a profile, and what every resume refreshes: the account, card images. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeepLinkAndResumeTest extends AppTestBase {
    /**
     * Parses the link into the intent's data, so the custom-scheme form and the https form go
     * through the same entry.
     */
    static Intent view(String link) { return new Intent(Intent.ACTION_VIEW, Uri.parse(link)); }


    @Test
    public void listLinkOpensTheList() throws Exception {
        // Burak owns the list and Ayşe opens it, so the screen must show another account's list
        // with its owner's name.
        JSONObject ayse = register("Ayşe"), burak = register("Burak");
        JSONObject yer = new JSONObject().put("ad", "Moda Kahve").put("ilce", "Kadıköy").put("sehir", "İstanbul");
        // The list is not public (`herkese` false); it must still open through its id link.
        String id = call("POST", "/liste", burak.getString("token"), new JSONObject().put("baslik", "Kadıköy kahve turu")
            .put("herkese", false).put("mekanlar", new JSONArray().put(yer))).getString("id");
        MainActivity activity = launch(ayse, view("alribex://l/" + id));
        waitFor(() -> shows("Kadıköy kahve turu") && shows("Moda Kahve"));
        assertTrue(shows("Burak"));
        // Once the link is handled, the activity's intent no longer carries it.
        assertNull(activity.getIntent().getData());
    }

    @Test
    public void profileLinkOpensTheProfile() throws Exception {
        JSONObject ayse = register("Ayşe"), burak = register("Burak");
        // The https form with `/u/` and the pid. Burak has no public lists and is not yet
        // followed, so the profile shows the follow button and the empty message.
        launch(ayse, view("https://listora.example/u/" + burak.getString("pid")));
        waitFor(() -> shows("Herkese açık listeleri"));
        assertTrue(shows("Burak") && shows("+ Takip et") && shows("Henüz herkese açık listesi yok."));
    }

    @Test
    public void linkToMissingListSaysSo() throws Exception {
        // An id the server holds no list for.
        launch(register("Ayşe"), view("alribex://l/0123456789"));
        waitFor(() -> shows("Bu liste bulunamadı ya da kaldırılmış."));
    }


    @Test
    public void resumeRefreshesTheAccount() throws Exception {
        JSONObject ayse = register("Ayşe");
        // A copy of the account with a stale name and `kalan` 3; the screen must instead show the
        // server's name and 20, and the prefs must hold 20.
        MainActivity activity = launch(new JSONObject(ayse.toString()).put("ad", "Eski Ad").put("kalan", 3), null);
        waitFor(() -> shows("Selam Ayşe, kaydettiklerin işe yarasın ✨") && shows("20 ücretsiz kartın kaldı"));
        assertEquals(20, CardRepository.getPrefs(activity).getInt("kalan", -1));
    }

    @Test
    public void revokedTokenSignsOutOnResume() throws Exception {
        JSONObject ayse = register("Ayşe");
        // Logging out on the server before launch leaves the account's stored token refused at the
        // first resume.
        call("POST", "/cikis", ayse.getString("token"), new JSONObject());
        MainActivity activity = launch(ayse, null);
        waitFor(() -> shows("Tekrar hoş geldin!"));
        // Signing out leaves both the token and the display name as empty strings.
        assertEquals("", CardRepository.getToken(activity));
        assertEquals("", CardRepository.getDisplayName(activity));
    }

    /** Post pages come from a local server: one with an og:image, one without; a card tried before is not tried again. */
    @Test
    public void cardImagesAreFilledInOnce() throws Exception {
        byte[] jpeg = jpeg(300, 200, 0);
        // Port 0 lets the system pick a free port, which is read back below to build the page
        // URLs.
        HttpServer pages = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 8);
        pages.createContext("/", ex -> {
            String p = ex.getRequestURI().getPath();
            // `/foto.jpg` returns the image bytes. Any other path returns a page whose og:image is
            // the relative `/foto.jpg`, so it has to be resolved against the page URL. The
            // exception is `/p/resimsiz`, whose page has no og:image.
            byte[] out = p.equals("/foto.jpg") ? jpeg
                : ("<html><head><title>Moda Kahve</title>" + (p.equals("/p/resimsiz") ? "" : "<meta property=\"og:image\" content=\"/foto.jpg\">") + "</head></html>").getBytes(StandardCharsets.UTF_8);
            // Sends the exact body length before writing, so the response is sent with a fixed
            // length.
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        pages.start();
        try {
            String site = "http://127.0.0.1:" + pages.getAddress().getPort() + "/p/";
            JSONArray cards = new JSONArray();
            // k1 is an image page not yet tried, k2 a page without an image not yet tried, and k3
            // an image page already marked as tried.
            for (String[] k : new String[][]{{"k1", "resimli", "false"}, {"k2", "resimsiz", "false"}, {"k3", "resimli", "true"}})
                cards.put(new JSONObject().put("_id", k[0]).put("tur", "tarif").put("baslik", "Kart " + k[0]).put("ozet", "").put("_link", site + k[1]).put("_resimDenendi", Boolean.parseBoolean(k[2])));
            android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
            // Writes kartlar.json straight into the app's files directory before launch, so the
            // first resume finds these three cards.
            try (FileOutputStream f = new FileOutputStream(new java.io.File(app.getFilesDir(), "kartlar.json"))) { f.write(cards.toString().getBytes(StandardCharsets.UTF_8)); }
            MainActivity activity = launch(register("Ayşe"), null);
            // Both untried cards get `_resimDenendi` set, whether or not an image was found.
            waitFor(() -> CardRepository.findCardById(activity, "k2").optBoolean("_resimDenendi") && CardRepository.findCardById(activity, "k1").optBoolean("_resimDenendi"));
            assertTrue(CardRepository.getCardImageFile(activity, "k1").length() > 0);
            // k2's page had no og:image, so no file is written.
            assertFalse(CardRepository.getCardImageFile(activity, "k2").exists());
            // k3 was already marked as tried, so it is skipped even though its page has an image.
            assertFalse(CardRepository.getCardImageFile(activity, "k3").exists());
        } finally {
            // Stops in finally so the server's port is freed even when an assertion fails.
            pages.stop(0);
        }
    }
}
