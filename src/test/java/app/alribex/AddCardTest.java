/*
 * Robolectric tests that drive the app end to end against the server the base class provides. Each
 * test signs in a new account, adds a post from the home "+" dialog, from a picked screenshot or
 * as text shared into ShareActivity, and then checks the screens shown. They also check the saved
 * cards file kartlar.json and the stored free-card count "kalan". Every test builds its own unique
 * link, so the server has a link cached only when a test has sent it first.
 */
package app.alribex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import app.alribex.ui.CardRepository;
import app.alribex.ui.HttpClient;
import java.io.ByteArrayInputStream;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A post added by link ("+" → Kaydet), by screenshot (request code 7) and as text shared from another app. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddCardTest extends AppTestBase {
    /**
     * A name line, a description and a pin line with district and city; the tests expect this to
     * become a "mekan" card whose city is İstanbul.
     */
    private static final String PLACE = "Moda Sahil Kahvecisi\nDeniz manzaralı güzel bir kafe.\n📍 Kadıköy, İstanbul";
    private JSONObject account;
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void account() throws Exception {
        // pendingLink and pendingText are static, so a value left by one test would otherwise
        // reach the next one.
        account = signIn(register("Ayşe Deneme"));
        CardRepository.pendingLink = null;
        CardRepository.pendingText = null;
    }

    /**
     * nanoTime makes each call's link distinct.
     */
    private static String link() { return "https://blog.example/p/" + System.nanoTime(); }

    private static JSONArray cards() { return CardRepository.readJsonFile(RuntimeEnvironment.getApplication(), "kartlar.json"); }

    /**
     * -1 means the count was never stored.
     */
    private static int kalan() { return CardRepository.getPrefs(RuntimeEnvironment.getApplication()).getInt("kalan", -1); }

    /** POST /kart straight to the stand-in, as the app would send it. */
    private int kart(String link, String note) throws Exception {
        // The note goes in as a single user text message. The link travels URL-encoded in a
        // header, and an empty link still spends a card, as the quota test shows.
        JSONObject body = new JSONObject().put("messages", new JSONArray().put(new JSONObject().put("role", "user")
            .put("content", new JSONArray().put(new JSONObject().put("type", "text").put("text", "Kullanıcının paylaştığı metin:\n" + note)))));
        return HttpClient.request("POST", server.origin() + "/kart", new String[][]{{"authorization", "Bearer " + account.getString("token")},
            {"content-type", "application/json"}, {"x-alribex-asama", ""}, {"x-alribex-link", HttpClient.urlEncode(link)}}, body.toString(), 10000).statusCode;
    }

    /** Home on screen; "+" opens "Gönderi ekle"; the text goes into its field and the button is pressed. */
    private void addPost(String text, int button) {
        controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        main = controller.get();
        // Drops whatever setup started, so the next getNextStartedActivity sees only what the
        // dialog launched.
        shadowOf(main).clearNextStartedActivities();
        tap(main.getWindow().getDecorView(), "+");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        for (TextView t : texts(dialog.getWindow().getDecorView())) if (t instanceof EditText) t.setText(text);
        dialog.getButton(button).performClick();
        waitFor(() -> true);
    }

    /** ShareActivity for a text/plain ACTION_SEND, run until it shows its result or error. */
    private static View share(Intent intent) {
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().visible().get();
        View root = share.getWindow().getDecorView();
        // "Kapat" shows on both the result and the error screen, so this wait ends in either case.
        waitFor(() -> find(root, "Kapat") != null);
        return root;
    }

    private static Intent sent(String text) {
        return new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
    }

    @Test
    public void linkFromPlusIsMadeFromTheNoteSavedAndShownOnHome() throws Exception {
        String link = link();
        // Kaydet does not make the card itself; it relays the text to ShareActivity as an
        // ACTION_SEND, which the following lines check.
        addPost(link + "\n" + PLACE, DialogInterface.BUTTON_POSITIVE);
        Intent relay = shadowOf(main).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), relay.getComponent().getClassName());
        assertEquals(Intent.ACTION_SEND, relay.getAction());
        View root = share(relay);
        assertNotNull(find(root, "Kaydedildi ✓"));
        assertNotNull(find(root, "Moda Sahil Kahvecisi"));
        JSONObject card = cards().getJSONObject(0);
        assertEquals("mekan", card.getString("tur"));
        assertEquals("İstanbul", card.getJSONObject("mekan").getString("sehir"));
        assertEquals(link, card.getString("_link"));
        assertFalse(card.has("_onbellek"));
        // Twenty free cards with one spent leaves 19.
        assertEquals(19, kalan());

        // Pausing and resuming rebuilds home, which then shows the new card under its category
        // header.
        controller.pause().resume();
        View home = main.getWindow().getDecorView();
        assertNotNull(find(home, "📍 Mekanlar · 1"));
        assertNotNull(find(home, "Moda Sahil Kahvecisi"));
    }

    @Test
    public void linkAlreadyCachedIsSavedWithoutUsingQuota() throws Exception {
        String link = link();
        // Posting the link directly first puts it in the server's cache. The shared text then
        // differs, yet the card comes back as "Fırın Sokağı Kafe" marked _onbellek, and kalan
        // stays 20.
        assertEquals(200, kart(link, "Fırın Sokağı Kafe\n📍 Moda, Kadıköy/İstanbul"));
        View root = share(sent(link + " " + PLACE));
        assertNotNull(find(root, "Fırın Sokağı Kafe"));
        JSONObject card = cards().getJSONObject(0);
        assertTrue(card.getBoolean("_onbellek"));
        assertEquals(link, card.getString("_link"));
        assertEquals(20, kalan());
    }

    @Test
    public void quotaSpentOnServerAnswers402AndOffersPremium() throws Exception {
        // Twenty cards spent through the API use up the quota on the server only. The local count
        // drops to 0 once the share is refused, and no card is saved.
        for (int i = 0; i < 20; i++) assertEquals(200, kart("", PLACE));
        View root = share(sent(link() + "\n" + PLACE));
        assertNotNull(find(root, "Ücretsiz kartların bitti."));
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Ücretsiz 20 kartın bitti"));
        assertEquals(0, kalan());
        assertEquals(0, cards().length());
    }

    @Test
    public void kaydetWithoutLinkOnlyWarns() {
        addPost(PLACE, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Geçerli bir link bulunamadı", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    private Dialog pickScreenshot(byte[] image) {
        addPost(PLACE, DialogInterface.BUTTON_NEUTRAL);
        // The neutral button opens the image picker with request code 7. The test registers a
        // content Uri that serves the given bytes and returns it as the picked result.
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(7, pick.requestCode);
        assertEquals(MediaStore.ACTION_PICK_IMAGES, pick.intent.getAction());
        Uri uri = Uri.parse("content://media/external/images/media/" + System.nanoTime());
        shadowOf(main.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(image));
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertNotNull(find(waiting.getWindow().getDecorView(), "Gönderi inceleniyor"));
        // Once the waiting dialog closes, the latest dialog is the result or the error.
        waitFor(() -> !waiting.isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void screenshotPickedMakesCardWithItsImage() throws Exception {
        // A 300×500 JPEG yields a card marked as a screenshot, with its image saved under the
        // card's _id and shown as a bitmap.
        Dialog dialog = pickScreenshot(jpeg(300, 500, Color.rgb(30, 140, 200)));
        JSONObject card = cards().getJSONObject(0);
        assertEquals("ekran_goruntusu", card.getString("_kaynak"));
        assertNotNull(BitmapFactory.decodeFile(CardRepository.getCardImageFile(main, card.getString("_id")).getPath()));
        View box = dialog.getWindow().getDecorView();
        assertNotNull(find(box, "Moda Sahil Kahvecisi"));
        assertTrue(views(box, ImageView.class).stream().anyMatch(i -> i.getDrawable() instanceof BitmapDrawable));
        assertNotNull(find(main.getWindow().getDecorView(), "📍 Mekanlar · 1"));
    }

    @Test
    public void unreadableScreenshotIsRefused() {
        Dialog dialog = pickScreenshot("not an image".getBytes());
        assertNotNull(find(dialog.getWindow().getDecorView(), "Görsel okunamadı."));
        assertEquals(0, cards().length());
    }

    @Test
    public void textSharedFromAnotherAppMakesCardThatOpens() throws Exception {
        // A recipe with ingredients and numbered steps becomes a "tarif" card; with no URL in the
        // text it has no _link.
        View root = share(sent("Fırında Karnabahar\nMalzemeler:\n- 1 karnabahar\n- 2 yemek kaşığı zeytinyağı\nYapılışı:\n1. Karnabaharı fırında 30 dk pişir."));
        assertNotNull(find(root, "Kaydedildi ✓"));
        JSONObject card = cards().getJSONObject(0);
        assertEquals("tarif", card.getString("tur"));
        assertFalse(card.has("_link"));
        click(root, "Kartı aç");
        View box = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(find(box, "2 yemek kaşığı zeytinyağı"));
        assertNotNull(find(box, "1. Karnabaharı fırında 30 dk pişir."));
    }

    @Test
    public void textWithNothingUsableAnswers422AndKeepsQuota() {
        // Text with nothing to extract is refused without spending a card, so kalan stays 20.
        View root = share(sent("Bugün hava çok güzeldi, sahilde uzun uzun yürüdük."));
        assertNotNull(find(root, "kart oluşturmadım. Hakkın gitmedi."));
        assertEquals(0, cards().length());
        assertEquals(20, kalan());
    }

    @Test
    public void revokedSessionAsksToSignInAndOpensTheApp() throws Exception {
        // Signing out on the server revokes the token. The app then clears its local token to ""
        // and offers to open MainActivity.
        ok("POST", "/cikis", account.getString("token"), new JSONObject());
        View root = share(sent(PLACE));
        assertNotNull(find(root, "Lütfen uygulamayı açıp giriş yap."));
        assertEquals("", CardRepository.getToken(RuntimeEnvironment.getApplication()));
        click(root, "Uygulamayı aç");
        assertEquals(MainActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
