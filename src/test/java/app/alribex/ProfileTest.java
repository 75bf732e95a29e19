package app.alribex;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import app.alribex.ui.CardRepository;
import app.alribex.ui.ListScreens;
import java.io.ByteArrayInputStream;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The public profile with follows and followers, and the own profile sheet; static helpers serve DeepLinkAndResumeTest too. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest extends AppTestBase {
    /**
     * Set by launch; onScreen searches this window last, after every showing dialog.
     */
    static MainActivity activity;

    /** A new verified account whose e-mail the stand-in counts as an admin's. */
    static JSONObject admin(String ad) throws Exception {
        String eposta = email();
        // The e-mail goes onto server.adminEmails before registering, so the account counts as
        // admin from the start; usersListShowsErrorWhenServerRefuses removes it again later.
        server.adminEmails.add(eposta);
        return register(eposta, ad);
    }

    static void follow(JSONObject who, JSONObject whom) throws Exception {
        call("POST", "/takip", who.getString("token"), new JSONObject().put("pid", whom.getString("pid")).put("takip", true));
    }

    /** Stores the account as a signed-in user past the intro and nearby prompts, then starts MainActivity. */
    static MainActivity launch(JSONObject account, Intent intent) {
        server.androidKod = 0;
        // These statics outlive each activity instance, so every launch resets them rather than
        // inherit another test's owner, follow set or sync flag.
        ListScreens.ownerPid = "";
        ListScreens.followedIds.clear();
        ListScreens.lastNotificationCheck = System.currentTimeMillis();
        MainActivity.syncStarted = false;
        signIn(account, "yakinSoruldu", "yakinSoruldu2");
        return activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** A shown text view, newest dialog first, then the activity; an exact match wins over a partial one. */
    static TextView onScreen(String s) {
        List<Dialog> ds = ShadowDialog.getShownDialogs();
        // Walks the shown dialogs from newest to oldest and uses i == -1 for the activity window;
        // with two shown dialogs the order is index 1, index 0, then the activity. Dialogs no
        // longer showing are skipped.
        for (int i = ds.size() - 1; i >= -1; i--) {
            if (i >= 0 && !ds.get(i).isShowing()) continue;
            TextView part = null;
            for (TextView t : texts((i >= 0 ? ds.get(i).getWindow() : activity.getWindow()).getDecorView())) {
                if (!t.isShown() || !t.getText().toString().contains(s)) continue;
                // Within one window, an exact match returns at once and the first partial match is
                // kept as a fallback. A partial match in a newer window therefore beats an exact
                // one in an older window.
                if (t.getText().toString().equals(s)) return t;
                if (part == null) part = t;
            }
            if (part != null) return part;
        }
        return null;
    }

    /** Waits for the text, then clicks it or the nearest parent that listens for clicks. */
    static void tap(String s) {
        waitFor(() -> onScreen(s) != null);
        View v = onScreen(s);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        // Runs the work the click posted to the main thread before the next step looks at the
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean shows(String s) { return onScreen(s) != null; }

    /** The number above a stat box label ("takipçi", "takip", "liste"). */
    static String stat(String label) {
        // The label's parent holds the number as child 0. stat("takip") gets the box labelled
        // exactly "takip" rather than "takipçi", because an exact match wins within a window.
        return ((TextView) ((ViewGroup) onScreen(label).getParent()).getChildAt(0)).getText().toString();
    }

    static JSONArray people(JSONObject user, String tur) throws Exception {
        // Read without a token, straight from the server, so it checks what was stored rather than
        // what the UI shows.
        return call("GET", "/api/kisiler/" + user.getString("pid") + "?tur=" + tur, null, null).getJSONArray("kisiler");
    }


    @Test
    public void followAndUnfollowFromPublicProfile() throws Exception {
        JSONObject ayse = register("Ayşe"), burak = register("Burak");
        follow(burak, ayse);
        launch(ayse, null);
        tap("Profilim");
        waitFor(() -> stat("takipçi").equals("1"));
        tap("takipçi");
        tap("Burak");
        waitFor(() -> shows("Herkese açık listeleri"));
        // Burak's own follower count starts at 0, since only Burak follows Ayşe.
        assertEquals("0", stat("takipçi"));
        tap("+ Takip et");
        waitFor(() -> shows("✓ Takip ediliyor") && stat("takipçi").equals("1"));
        // The server now lists Ayşe as Burak's follower, matching the UI count.
        assertEquals(ayse.getString("pid"), people(burak, "takipci").getJSONObject(0).getString("pid"));
        tap("takipçi");
        waitFor(() -> shows("Ayşe (sen)") && shows("Takip edilenler · 1"));
        // Goes back from the followers list to Burak's profile.
        tap("‹");
        tap("✓ Takip ediliyor");
        tap("Takibi bırak");
        waitFor(() -> shows("+ Takip et") && stat("takipçi").equals("0"));
        assertEquals(0, people(burak, "takipci").length());
        tap("↗ Profili paylaş");
        assertTrue(sharedText(activity).endsWith("Listora'da 📍 Listelerine bak:\nhttps://listora.example/u/" + burak.getString("pid")));
    }

    @Test
    public void removeFollowerFromOwnFollowers() throws Exception {
        JSONObject ayse = register("Ayşe"), burak = register("Burak");
        follow(burak, ayse);
        launch(ayse, null);
        tap("Profilim");
        waitFor(() -> stat("takipçi").equals("1"));
        tap("takipçi");
        // The first tap hits the row button; the second hits the confirmation dialog's button,
        // which onScreen prefers because it is newest.
        tap("Çıkar");
        assertTrue(shows("Burak takipçilerinden çıkarılacak. Ona bildirim gitmez."));
        tap("Çıkar");
        waitFor(() -> shows("Henüz takipçin yok."));
        assertEquals(0, people(ayse, "takipci").length());
    }

    @Test
    public void followOfDeletedProfileRevertsButton() throws Exception {
        JSONObject ayse = register("Ayşe"), burak = register("Burak");
        launch(ayse, null);
        ListScreens.showProfileLoading(activity, burak.getString("pid"));
        waitFor(() -> shows("+ Takip et"));
        // The account is deleted after its profile is shown, so the follow request fails; the
        // button must be enabled again and followedIds must stay empty.
        call("POST", "/hesap-sil", burak.getString("token"), new JSONObject().put("sifre", PASSWORD));
        tap("+ Takip et");
        waitFor(() -> ShadowToast.showedToast("Profil bulunamadı."));
        assertTrue(shows("+ Takip et") && onScreen("+ Takip et").isEnabled());
        assertTrue(ListScreens.followedIds.isEmpty());
    }


    @Test
    public void profileSheetShowsCountsPlanAndShares() throws Exception {
        JSONObject ayse = register("Ayşe"), burak = register("Burak");
        follow(burak, ayse);
        follow(ayse, burak);
        // A private list ("herkese" false) still counts in the own "liste" stat.
        call("POST", "/liste", ayse.getString("token"), new JSONObject().put("baslik", "Moda turu").put("herkese", false).put("mekanlar", new JSONArray()));
        launch(ayse, null);
        tap("Profilim");
        waitFor(() -> stat("liste").equals("1"));
        assertEquals("1", stat("takipçi"));
        assertEquals("1", stat("takip"));
        assertTrue(shows("Ücretsiz plan") && shows("20 / 20 ücretsiz kart kaldı") && shows("Premium'a geç"));
        // A non-admin account gets no users entry.
        assertFalse(shows("👥 Kullanıcılar"));
        tap("🔗 Profil linkimi paylaş");
        assertEquals("Listora'da beni takip et, gezdiğim yerlerin listelerini kaçırma 📍\nhttps://listora.example/u/" + ayse.getString("pid"), sharedText(activity));
        tap("Alribex'yı arkadaşına gönder");
        assertTrue(sharedText(activity).contains("https://notava.example"));
    }

    @Test
    public void photoUploadIsSavedShownAndSent() throws Exception {
        JSONObject ayse = register("Ayşe");
        launch(ayse, null);
        tap("Profilim");
        tap("📷 Fotoğraf seç");
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // The picker is started for a result with request code 8;
        // unreadablePhotoIsReportedAndNotSent delivers its result under the same code.
        assertEquals(8, pick.requestCode);
        Uri photo = Uri.parse("content://media/external/images/1");
        // The content URI serves a 640x480 JPEG, so decoding succeeds and the upload goes through.
        shadowOf(activity.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(jpeg(640, 480, 0)));
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        waitFor(() -> ShadowToast.showedToast("Profil fotoğrafın güncellendi") && shows("📷 Fotoğrafı değiştir"));
        // The server now serves the uploaded photo under the user's pid.
        assertEquals(200, call("GET", "/pf/" + ayse.getString("pid") + ".jpg", null, null).getInt("_kod"));
    }

    @Test
    public void unreadablePhotoIsReportedAndNotSent() throws Exception {
        JSONObject ayse = register("Ayşe");
        launch(ayse, null);
        Uri photo = Uri.parse("content://media/external/images/2");
        shadowOf(activity.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream("not an image".getBytes(UTF_8)));
        // Delivers the picker result directly, without tapping through the profile.
        activity.onActivityResult(8, Activity.RESULT_OK, new Intent().setData(photo));
        waitFor(() -> ShadowToast.showedToast("Fotoğraf yüklenemedi, başka bir fotoğraf dene."));
        // 404 here shows that no photo was stored.
        assertEquals(404, call("GET", "/foto", ayse.getString("token"), null).getInt("_kod"));
    }

    @Test
    public void logoutRevokesTokenAndShowsLogin() throws Exception {
        JSONObject ayse = register("Ayşe");
        launch(ayse, null);
        tap("Profilim");
        tap("Çıkış yap");
        waitFor(() -> shows("Tekrar hoş geldin!"));
        assertEquals("", CardRepository.getToken(activity));
        // The old token is revoked on the server, not only cleared locally.
        assertEquals(401, call("GET", "/profil", ayse.getString("token"), null).getInt("_kod"));
    }

    @Test
    public void logoutKeepsSessionWhenUnsyncedCardsCannotBeSent() throws Exception {
        JSONObject ayse = register("Ayşe");
        launch(ayse, null);
        tap("Profilim");
        // The token is revoked first and "kirli" marks cards as unsynced, so the sync that logout
        // tries first fails; the local session must then stay as it was.
        call("POST", "/cikis", ayse.getString("token"), new JSONObject());
        CardRepository.getPrefs(activity).edit().putBoolean("kirli", true).apply();
        tap("Çıkış yap");
        waitFor(() -> ShadowToast.showedToast("Kartların kaydedilemedi, internetini kontrol edip tekrar dene."));
        assertEquals(ayse.getString("token"), CardRepository.getToken(activity));
        assertTrue(shows("Çıkış yap"));
    }

    @Test
    public void deleteAccountAsksForTheRightPassword() throws Exception {
        JSONObject ayse = register("Ayşe");
        launch(ayse, null);
        tap("Profilim");
        tap("Hesabımı sil");
        tap("Kalıcı olarak sil");
        // Confirming with an empty field shows this prompt.
        assertTrue(shows("Şifreni yaz."));
        EditText password = null;
        // Keeps the last EditText in the latest dialog, the password field.
        for (TextView t : texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())) if (t instanceof EditText) password = (EditText) t;
        password.setText("yanlis-sifre");
        tap("Kalıcı olarak sil");
        // A wrong password shows the error and enables the button again for another try.
        waitFor(() -> shows("Şifre yanlış.") && onScreen("Kalıcı olarak sil").isEnabled());
        password.setText(PASSWORD);
        tap("Kalıcı olarak sil");
        waitFor(() -> ShadowToast.showedToast("Hesabın silindi.") && shows("Tekrar hoş geldin!"));
        assertEquals("", CardRepository.getToken(activity));
        // Logging in with the deleted account's credentials is refused.
        assertEquals(401, call("POST", "/giris", null, new JSONObject().put("eposta", ayse.getString("eposta")).put("sifre", PASSWORD)).getInt("_kod"));
    }

    @Test
    public void adminOpensUsersList() throws Exception {
        JSONObject admin = admin("Yönetici Ece");
        launch(admin, null);
        tap("Profilim");
        assertTrue(shows("🛠️ Maliyet ve önbellek"));
        tap("👥 Kullanıcılar");
        waitFor(() -> shows("Yönetici Ece  (yönetici)"));
        assertTrue(shows("Toplam") && shows("7 gün"));
    }

    @Test
    public void usersListShowsErrorWhenServerRefuses() throws Exception {
        JSONObject admin = admin("Yönetici Can");
        launch(admin, null);
        tap("Profilim");
        // Admin rights are dropped after the sheet has shown the users button, so the server
        // refuses the list request that the tap sends.
        server.adminEmails.remove(admin.getString("eposta"));
        tap("👥 Kullanıcılar");
        waitFor(() -> shows("Liste alınamadı."));
        assertFalse(shows("(yönetici)"));
    }
}
