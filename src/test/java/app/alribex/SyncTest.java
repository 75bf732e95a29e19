/*
 * Checks that cards and the shopping list follow the account through the server's /veri endpoint.
 * Helpers write JSON straight into the app's files directory, read the server copy directly with
 * HttpClient, put a session into preferences, and drive login and logout through the UI. Each test
 * prepares the server and local state first and only then builds MainActivity, so the app's sync
 * starts from that state.
 */
package app.alribex;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import app.alribex.ui.HttpClient;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The cards and shopping list follow the account (POST /veri after a change, GET /veri at login). */
public class SyncTest extends AppTestBase {
    /**
     * One card in the shape kartlar.json holds, with _id k1, shared by the tests so its title can
     * be searched for on screen and on the server.
     */
    private static final String CARD = "[{\"_id\":\"k1\",\"tur\":\"tarif\",\"baslik\":\"Mercimek çorbası\"}]";

    private static void write(String file, String json) throws Exception {
        // Writes the JSON as UTF-8 and replaces any existing file, so the app finds it at startup
        // as if it had saved it earlier.
        try (FileOutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getFilesDir(), file))) { out.write(json.getBytes(StandardCharsets.UTF_8)); }
    }

    private static String stored(String token) {
        // Reads the server copy for that token without going through the app, with a 5000 ms
        // timeout; body is the raw JSON text that the tests search.
        return HttpClient.request("GET", "https://api.cardsync.example/veri", new String[][]{{"authorization", "Bearer " + token}}, null, 5000).body;
    }

    private static void signIn(String token, String email) {
        // commit writes synchronously, so the session is in place before the activity that reads
        // it is built.
        prefs().edit().putBoolean("tanitim", true).putString("token", token).putString("eposta", email).putString("ad", "Ayşe Kaya").commit();
    }

    private static void logIn(MainActivity a, String email) {
        // Fills every EditText: the one whose hint starts with E-posta gets the email, and all
        // others get gizli1234.
        for (TextView t : texts(root(a))) if (t instanceof EditText) t.setText(String.valueOf(t.getHint()).startsWith("E-posta") ? email : "gizli1234");
        click(root(a), "Giriş yap");
        // The greeting uses the name given at registration, so its appearance marks a finished
        // login.
        waitFor(() -> find(root(a), "Selam Ayşe") != null);
    }

    private static void logOut(MainActivity a) {
        ((View) find(root(a), "Profilim").getParent()).performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Çıkış yap");
        waitFor(() -> find(root(a), "Tekrar hoş geldin!") != null);
    }

    @Test
    public void aChangeIsUploadedAFewSecondsLater() throws Exception {
        String email = email(), token = register(email, "Ayşe Kaya").getString("token");
        String data = "{\"kartlar\":" + CARD + ",\"liste\":[{\"ad\":\"Un\",\"miktar\":\"2 su bardağı\",\"kaynak\":\"Kek\",\"alindi\":false}]}";
        HttpClient.request("POST", "https://api.cardsync.example/veri", new String[][]{{"authorization", "Bearer " + token}}, data, 5000);
        signIn(token, email);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> !prefs().getString("veriSahibi", "").isEmpty());
        click(root(a), "Alışveriş listesi");
        click(root(a), "Un  (2 su bardağı)");
        // Checking the item marks the data kirli at once while the server still holds alindi
        // false, so the upload is deferred rather than immediate.
        assertTrue(prefs().getBoolean("kirli", false));
        assertTrue(stored(token).contains("\"alindi\":false"));
        // Advancing the main looper by 3 seconds lets the delayed upload run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> stored(token).contains("\"alindi\":true"));
    }

    @Test
    public void cardsComeBackWhenTheUserLogsOutAndBackIn() throws Exception {
        String email = email(), token = register(email, "Ayşe Kaya").getString("token"), other = email();
        register(other, "Ayşe Kaya");
        write("kartlar.json", CARD);
        signIn(token, email);
        prefs().edit().putBoolean("kirli", true).commit();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(find(root(a), "Mercimek çorbası"));
        logOut(a);
        logIn(a, other);
        // A login as the other account must not show the first account's card.
        assertNull("another account does not see them", find(root(a), "Mercimek çorbası"));
        logOut(a);
        logIn(a, email);
        // After logging back into the first account the card returns from the server, which takes
        // a download, hence waitFor.
        waitFor(() -> find(root(a), "Mercimek çorbası") != null);
    }

    @Test
    public void aUserWhoNeverUploadedKeepsTheLocalCards() throws Exception {
        String email = email(), token = register(email, "Ayşe Kaya").getString("token");
        write("kartlar.json", CARD);
        prefs().edit().putBoolean("tanitim", true).commit();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        logIn(a, email);
        // With nothing uploaded yet for the account, login keeps the local card, and it then
        // reaches the server.
        assertNotNull(find(root(a), "Mercimek çorbası"));
        waitFor(() -> stored(token).contains("Mercimek çorbası"));
    }
}
