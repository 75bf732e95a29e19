package app.alribex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;
import app.alribex.ui.CardRepository;
import app.alribex.ui.HttpClient;
import app.alribex.ui.HttpResponse;
import backend.BackendServer;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Starts the backend stand-in once on this machine and points the app at it; account, HTTP and view helpers for the job tests. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static BackendServer server;

    @BeforeClass
    public static void startBackend() {
        if (server == null) server = BackendServer.start(0);
        System.setProperty("alribex.api", server.origin());
    }

    /** Runs the main looper until the condition holds (background threads post back to it). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try { Thread.sleep(25); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }

    /** The password of every account the helpers make. */
    protected static final String PASSWORD = "gizli1234";

    protected static String email() { return "u" + System.nanoTime() + "@posta.example"; }

    /** An HTTP call to the backend stand-in; the reply object (empty if not JSON) gets "_kod". */
    protected static JSONObject call(String method, String path, String token, JSONObject body) throws Exception {
        HttpResponse r = HttpClient.request(method, server.origin() + path, new String[][]{{"authorization", "Bearer " + (token == null ? "" : token)},
            {"content-type", "application/json"}}, body == null ? null : body.toString(), 10000);
        return (r.body.startsWith("{") ? new JSONObject(r.body) : new JSONObject()).put("_kod", r.statusCode);
    }

    /** The same call, which must answer 200. */
    protected static JSONObject ok(String method, String path, String token, JSONObject body) throws Exception {
        JSONObject r = call(method, path, token, body);
        assertEquals(r.toString(), 200, r.getInt("_kod"));
        return r;
    }

    /** An account made on the stand-in as the app's sign-up makes it, not yet verified: the /kayit-ol reply; the mailed code is server.lastCode(email). */
    protected static JSONObject signUp(String email, String name) throws Exception {
        return ok("POST", "/kayit-ol", null, new JSONObject().put("eposta", email).put("sifre", PASSWORD).put("ad", name));
    }

    /** A new verified account: the /dogrula reply (with its token) plus the user's "pid". */
    protected static JSONObject register(String email, String name) throws Exception {
        String token = signUp(email, name).getString("token");
        JSONObject account = ok("POST", "/dogrula", token, new JSONObject().put("kod", server.lastCode(email)));
        return account.put("pid", ok("GET", "/benim-pid", token, null).getString("pid"));
    }

    protected static JSONObject register(String name) throws Exception { return register(email(), name); }

    /** Stores the account in the app as the sign-up/verify screens leave it, past the intro; each of flags is also set true in the prefs. */
    protected static JSONObject signIn(JSONObject account, String... flags) {
        CardRepository.saveAccount(RuntimeEnvironment.getApplication(), account);
        SharedPreferences.Editor e = prefs().edit().putBoolean("tanitim", true);
        for (String f : flags) e.putBoolean(f, true);
        e.apply();
        return account;
    }

    protected static SharedPreferences prefs() { return CardRepository.getPrefs(RuntimeEnvironment.getApplication()); }

    /** A plain JPEG picture, filled with color unless that is 0. */
    protected static byte[] jpeg(int width, int height, int color) {
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        if (color != 0) new Canvas(b).drawColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    protected static View root(Activity a) { return a.getWindow().getDecorView(); }

    protected static View root(Dialog d) { return d.getWindow().getDecorView(); }

    protected static View dialogRoot() { return root(ShadowDialog.getLatestDialog()); }

    protected static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root)) out.add(type.cast(root));
        if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(views(((ViewGroup) root).getChildAt(i), type));
        return out;
    }

    protected static List<TextView> texts(View root) { return views(root, TextView.class); }

    protected static Switch firstSwitch(View root) {
        for (TextView t : texts(root)) if (t instanceof Switch) return (Switch) t;
        throw new AssertionError("no switch");
    }

    /** The first shown text view whose text contains the given part, or null. */
    protected static TextView find(View root, String part) {
        for (TextView t : texts(root)) if (t.getText().toString().contains(part) && t.isShown()) return t;
        return null;
    }

    protected static void click(View root, String part) {
        TextView t = find(root, part);
        if (t == null) throw new AssertionError("no view shows: " + part);
        t.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the nearest clickable view around the shown text (rows carry the listener, not their labels); an exact match wins over a partial one. */
    protected static void tap(View root, String text) {
        View v = null;
        for (TextView t : texts(root)) if (v == null && t.getText().toString().equals(text) && t.isShown()) v = t;
        if (v == null) v = find(root, text);
        if (v == null) throw new AssertionError("no view shows: " + text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static boolean alertSays(String part) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d != null && d.isShowing() && String.valueOf(shadowOf(d).getMessage()).contains(part);
    }

    /** The text of the share sheet the activity started last. */
    protected static String sharedText(Activity a) {
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }
}
