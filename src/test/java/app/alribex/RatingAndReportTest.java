/*
 * Checks rating a place and reporting a wrong card by driving the home screen and card dialog
 * under Robolectric against the test server. A second registered account seeds ratings through
 * POST /puan. The signed-in user then taps stars, found by their glyph, and the tests read back
 * toasts, dialog text and the locally stored ratings. Reports open the card's reason list, pick an
 * entry by index and press either the neutral button, which sends the report only, or the positive
 * one, which also regenerates the card; that path is followed through the relay Intent into
 * ShareActivity.
 */
package app.alribex;

import static app.alribex.CardDialogTest.home;
import static app.alribex.CardDialogTest.open;
import static app.alribex.CardDialogTest.place;
import static app.alribex.CardDialogTest.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.TextView;
import app.alribex.ui.CardRepository;
import app.alribex.ui.RatingUtils;
import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Rating a place, its stats and the rating sync; reporting a wrong card. */
public class RatingAndReportTest extends AppTestBase {
    @Before
    public void resetStatics() {
        // CardRepository.pendingLink and pendingText are static, so a value left by a regenerate
        // test would otherwise reach later assertions such as the null check after a report-only
        // send.
        CardRepository.pendingLink = null;
        CardRepository.pendingText = null;
    }

    /** Another user's rating of the place, through the stand-in. */
    static void rateAsOther(String ad, int puan) throws Exception {
        // Registering a fresh account and rating with its token makes the rating come from a user
        // other than the signed-in one. City and district are fixed, and the tests expect the
        // result on the card built by place(ad), so these fields have to name that same place.
        call("POST", "/puan", register("Deneme").getString("token"), new JSONObject().put("ad", ad).put("sehir", "İstanbul").put("ilce", "Kadıköy").put("puan", puan));
    }

    static void tapStar(AlertDialog d, int n) {
        // Collects every TextView whose whole text is the star glyph, in view order, so n is
        // 1-based: tapStar(d, 3) clicks the third star. A dialog with fewer stars makes get throw.
        List<TextView> stars = texts(root(d)).stream().filter(t -> "★".contentEquals(t.getText())).collect(Collectors.toList());
        stars.get(n - 1).performClick();
    }

    @Test
    public void ratingAPlaceSendsItAndShowsTheStats() throws Exception {
        // nanoTime makes the name unique, so ratings from earlier tests or runs on the server do
        // not add to the counts asserted below.
        String ad = "Puan Kafe " + System.nanoTime();
        rateAsOther(ad, 5);
        JSONObject card = place(ad);
        MainActivity a = home(card);
        AlertDialog d = open(a, ad);
        // The stats arrive after the dialog opens, hence waitFor; the single seeded 5 shows as 5,0
        // with one rater, using a comma as the decimal separator.
        waitFor(() -> find(root(d), "⭐ 5,0  ·  1 kişi puanladı") != null);
        tapStar(d, 3);
        waitFor(() -> "Teşekkürler! 3 yıldız verdin ⭐".equals(ShadowToast.getTextOfLatestToast()));
        // Worked: the other user's 5 plus this user's 3 average (5+3)/2 = 4,0 over two raters.
        assertNotNull(find(root(d), "⭐ 4,0  ·  2 kişi puanladı"));
        // The user's own score is kept locally in field benim under the place's key.
        assertEquals(3, RatingUtils.loadRatings(a).getJSONObject(RatingUtils.placeKey(card.getJSONObject("mekan"))).getInt("benim"));
        // The card in the home list behind the dialog shows the same stats in its shorter form.
        assertNotNull(find(a.getWindow().getDecorView(), "★ 4,0 · 2 puan"));
    }

    @Test
    public void tappingTheSameStarAgainRemovesTheRating() throws Exception {
        String ad = "Geri Al Kafe " + System.nanoTime();
        JSONObject card = place(ad);
        String key = RatingUtils.placeKey(card.getJSONObject("mekan"));
        MainActivity a = home(card);
        AlertDialog d = open(a, ad);
        waitFor(() -> RatingUtils.loadRatings(a).has(key));
        tapStar(d, 4);
        waitFor(() -> find(root(d), "1 kişi puanladı") != null);
        // A second tap on the same star removes the rating rather than sending 4 again.
        tapStar(d, 4);
        waitFor(() -> "Puanın kaldırıldı".equals(ShadowToast.getTextOfLatestToast()));
        // With no other rater, removal leaves no ratings, so the dialog falls back to its
        // empty-state prompt.
        assertNotNull(find(root(d), "⭐ Henüz puan yok, ilk sen ver!"));
    }

    @Test
    public void placeWithoutCityCannotBeRated() throws Exception {
        JSONObject card = place("Şehirsiz Kafe");
        // Removing both sehir and ilce leaves the dialog with the cannot-rate notice and no star
        // glyph anywhere, not even in a stats line.
        card.getJSONObject("mekan").remove("sehir");
        card.getJSONObject("mekan").remove("ilce");
        AlertDialog d = open(home(card), "Şehirsiz Kafe");
        assertNotNull(find(root(d), "puan verilemiyor"));
        assertNull(find(root(d), "★"));
    }

    @Test
    public void ratingsSyncOnResumeAtMostEveryTwentyMinutes() throws Exception {
        String ad = "Senkron Kafe " + System.nanoTime();
        rateAsOther(ad, 5);
        MainActivity a = home(place(ad));
        View homeView = a.getWindow().getDecorView();
        waitFor(() -> find(homeView, "★ 5,0 · 1 puan") != null);
        // A second outside rating of 1 moves the server stats to (5+1)/2 = 3,0 over two, which the
        // home list shows only after a new sync.
        rateAsOther(ad, 1);
        long last = CardRepository.getPrefs(a).getLong("puanZaman", 0);
        // A resume right after the last sync leaves puanZaman unchanged, so no sync ran.
        CardDialogTest.controller.pause().resume();
        assertEquals(last, CardRepository.getPrefs(a).getLong("puanZaman", 0));
        // Backdating puanZaman by 1,200,000 ms, which is 20 minutes, makes the next resume due for
        // a sync that brings in the 3,0 average.
        CardRepository.getPrefs(a).edit().putLong("puanZaman", System.currentTimeMillis() - 1200000L).apply();
        CardDialogTest.controller.pause().resume();
        waitFor(() -> find(homeView, "★ 3,0 · 2 puan") != null);
    }

    /** Opens "⚠️ Kart yanlış mı?" of the card and picks a reason; the report dialog. */
    static AlertDialog report(MainActivity a, String title, int reason) {
        click(root(open(a, title)), "Kart yanlış mı?");
        // The reason list opened by the click is the newest dialog.
        AlertDialog r = (AlertDialog) ShadowDialog.getLatestDialog();
        // reason is a 0-based list index; the regenerate test shows that index 0 is Yanlış yer /
        // mekan.
        shadowOf(r).clickOnItem(reason);
        return r;
    }

    @Test
    public void reportOnlySendsTheReportAndKeepsTheCard() throws Exception {
        String ad = "Bildir Kafe " + System.nanoTime();
        MainActivity a = home(place(ad));
        report(a, ad, 2).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        waitFor(() -> "Teşekkürler, bildirimin alındı".equals(ShadowToast.getTextOfLatestToast()));
        // The report-only path keeps the single card in kartlar.json and queues no regenerate
        // link.
        assertEquals(1, stored("kartlar.json").length());
        assertNull(CardRepository.pendingLink);
    }

    @Test
    public void reportOnlyFailingShowsTheConnectionMessage() throws Exception {
        String ad = "Oturumsuz Kafe " + System.nanoTime();
        MainActivity a = home(place(ad));
        AlertDialog r = report(a, ad, 0);
        // Storing an invalid token after the dialog is open makes the send fail; an auth failure
        // still gets the connection message.
        CardRepository.getPrefs(a).edit().putString("token", "gecersiz").apply();
        r.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        waitFor(() -> "Bildirim gönderilemedi, internetini kontrol et.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void regenerateReportsThenMakesTheCardAgainForFree() throws Exception {
        JSONObject card = place("Yanlış Kafe");
        String link = card.getString("_link");
        MainActivity a = home(card);
        // The positive button reports and regenerates: the card leaves kartlar.json, its link and
        // a note carrying the reason become the pending link and text, and the link is relayed as
        // EXTRA_TEXT.
        report(a, "Yanlış Kafe", 0).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Teşekkürler! Kart yeniden oluşturuluyor, hakkından düşmez 💜".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(link, CardRepository.pendingLink);
        assertTrue(CardRepository.pendingText.contains("YANLIŞ bulundu (neden: Yanlış yer / mekan)"));
        assertEquals(0, stored("kartlar.json").length());
        Intent relay = shadowOf(a).getNextStartedActivity();
        assertEquals(link, relay.getStringExtra(Intent.EXTRA_TEXT));
        // The stand-in serves no post page, so the share screen reads it in its WebView.
        ShareActivity s = Robolectric.buildActivity(ShareActivity.class, relay).setup().visible().get();
        waitFor(() -> s.webView != null);
        // Robolectric's WebView never takes a frame (its setFrame does nothing); give it the size it has on a phone.
        for (String f : new String[]{"mRight", "mBottom"}) { Field x = View.class.getDeclaredField(f); x.setAccessible(true); x.setInt(s.webView, 400); }
        // Finishing the page makes ShareActivity evaluate JavaScript; answering that callback with
        // a JSON of baslik and metin supplies the page content it reads.
        shadowOf(s.webView).getWebViewClient().onPageFinished(s.webView, link);
        ValueCallback<String> page = shadowOf(s.webView).getLastEvaluatedJavascriptCallback();
        page.onReceiveValue(new JSONObject().put("baslik", "Moda Kahvecisi").put("metin", "Moda Kahvecisi ☕ kafe\n📍 Kadıköy/İstanbul").toString());
        waitFor(() -> find(s.getWindow().getDecorView(), "Kaydedildi ✓") != null);
        assertEquals(link, stored("kartlar.json").getJSONObject(0).getString("_link"));
        // kalan is expected to be 20 after the save, the case where the regenerated card costs no
        // credit.
        assertEquals(20, CardRepository.getPrefs(a).getInt("kalan", -1));
        // A successful save clears pendingText.
        assertNull(CardRepository.pendingText);
    }

    @Test
    public void secondRegenerateOfTheDayIsCharged() throws Exception {
        JSONObject card = place("İkinci Kafe");
        MainActivity a = home(card);
        // A direct POST /yanlis for a different link with yeniden true uses up this account's free
        // regenerate for the day before the UI report.
        call("POST", "/yanlis", CardRepository.getToken(a), new JSONObject().put("link", "https://blog.example/baska").put("neden", "yer").put("yeniden", true));
        report(a, "İkinci Kafe", 1).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Bugünkü ücretsiz yeniden oluşturma hakkın doldu, bu kart 1 hak kullanır.".equals(ShadowToast.getTextOfLatestToast()));
        // The charged path still relays the card's link to the share screen.
        assertEquals(card.getString("_link"), shadowOf(a).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
    }
}
