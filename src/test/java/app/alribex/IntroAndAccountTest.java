/*
 * Robolectric tests that take MainActivity from a fresh state through the intro pages, sign-up,
 * login, forgot password and the e-mail code screen, against the test server. `server.lastCode`
 * returns the last code the server mailed to an address; it is used to see whether a request got
 * through and to enter the right code. Tests that skip the intro set pref `tanitim` to true before
 * building the activity, since that flag decides whether the intro appears. Form errors are read
 * as shown text, and asynchronous results are awaited with `waitFor`.
 */
package app.alribex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The intro, sign-up and login with their form checks, forgot password, e-mail verification. */
public class IntroAndAccountTest extends AppTestBase {

    /**
     * Matches the hint by prefix, so a long hint is found by its start, e.g. "Şifre (en az 8" on
     * sign-up. Only shown fields count. It throws instead of returning null, so a missing field
     * fails the test at once.
     */
    private static EditText field(View root, String hint) {
        for (TextView t : texts(root)) if (t instanceof EditText && t.getHint() != null && t.getHint().toString().startsWith(hint) && t.isShown()) return (EditText) t;
        throw new AssertionError("no field: " + hint);
    }

    /**
     * Sends a down, a move at the midpoint and an up 10 ms apart, all at y 200, then idles the
     * main looper so posted page changes run. From 300 to 20 is a leftward swipe that moves
     * forward a page; from 20 to 300 moves back.
     */
    private static void fling(View v, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 200, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 200, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void introMovesByNextSwipeAndSkipThenCreateAccountOpensSignUp() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // "İleri" moves from the first page to the second.
        click(root(a), "İleri");
        assertNotNull(find(root(a), "Tek dokunuşla kaydet"));
        View frame = ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        // A leftward swipe reaches the third page, and the reverse swipe returns to the second.
        fling(frame, 300, 20);
        assertNotNull(find(root(a), "İşe yarayan kartlar"));
        fling(frame, 20, 300);
        assertNotNull(find(root(a), "Tek dokunuşla kaydet"));
        // "Atla" jumps to the last page, where "Atla" itself is not shown.
        click(root(a), "Atla");
        assertNotNull(find(root(a), "Hadi başlayalım"));
        assertNull(find(root(a), "Atla"));
        fling(frame, 300, 20);
        assertNotNull("the last page is left only by its buttons", find(root(a), "Hadi başlayalım"));
        click(root(a), "Hesap oluştur");
        assertNotNull(find(root(a), "Hesabını oluştur"));
        // Leaving the intro stores `tanitim` as true.
        assertTrue(prefs().getBoolean("tanitim", false));
    }

    @Test
    public void introLoginLinkOpensLoginAndIntroIsNotShownAgain() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(root(a), "Atla");
        click(root(a), "Zaten hesabım var · Giriş yap");
        assertNotNull(find(root(a), "Tekrar hoş geldin!"));
        // A second activity reads the stored `tanitim` and opens on login, with no intro.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(find(root(again), "Tekrar hoş geldin!"));
        assertNull(find(root(again), "Alribex'ya hoş geldin!"));
    }

    @Test
    public void signUpCreatesTheAccountAndAsksForTheCode() {
        prefs().edit().putBoolean("tanitim", true).commit();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(root(a), "Hesabın yok mu? Hemen oluştur");
        String email = email();
        field(root(a), "Adın").setText("Ayşe Kaya");
        field(root(a), "E-posta").setText(email);
        // The hint prefix "Şifre (en az 8" tells this field apart from "Şifre tekrar".
        field(root(a), "Şifre (en az 8").setText("gizli1234");
        field(root(a), "Şifre tekrar").setText("gizli1234");
        ((CheckBox) find(root(a), "Kullanım koşullarını")).setChecked(true);
        click(root(a), "Hesap oluştur");
        // The request runs asynchronously, so the test waits for the verification screen and then
        // checks that it names the address.
        waitFor(() -> find(root(a), "E-postanı doğrula") != null);
        assertNotNull(find(root(a), email + " adresine 6 haneli"));
        // A mailed code shows the request reached the server, and the stored token shows the
        // account was kept locally.
        assertNotNull(server.lastCode(email));
        assertFalse(prefs().getString("token", "").isEmpty());
    }

    // Each check of the sign-up form, in its order, and the login form's empty password
    @Test
    public void formChecksStopBeforeAnyRequest() {
        // Skips the intro so the activity opens on the login form.
        prefs().edit().putBoolean("tanitim", true).commit();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // An address with no password is refused on the login form.
        field(root(a), "E-posta").setText("ayse@posta.example");
        click(root(a), "Giriş yap");
        assertNotNull(find(root(a), "Şifreni yaz."));
        click(root(a), "Hesabın yok mu? Hemen oluştur");
        String email = email();
        // The address check comes first: "ayse@posta" is refused before the empty name is reached.
        field(root(a), "E-posta").setText("ayse@posta");
        click(root(a), "Hesap oluştur");
        assertNotNull(find(root(a), "Geçerli bir e-posta yaz."));
        field(root(a), "E-posta").setText(email);
        // " A " is refused as a name, while "Ay" passes in the next step.
        field(root(a), "Adın").setText(" A ");
        click(root(a), "Hesap oluştur");
        assertNotNull(find(root(a), "Adını yaz."));
        field(root(a), "Adın").setText("Ay");
        // Seven characters are refused; "gizli123" has eight and passes.
        field(root(a), "Şifre (en az 8").setText("gizli12");
        click(root(a), "Hesap oluştur");
        assertNotNull(find(root(a), "Şifre en az 8 karakter olmalı."));
        field(root(a), "Şifre (en az 8").setText("gizli123");
        field(root(a), "Şifre tekrar").setText("gizli124");
        click(root(a), "Hesap oluştur");
        assertNotNull(find(root(a), "Şifreler aynı değil."));
        field(root(a), "Şifre tekrar").setText("gizli123");
        // The unticked terms box is the last check, reached only after all the fields pass.
        click(root(a), "Hesap oluştur");
        assertNotNull(find(root(a), "Devam etmek için koşulları kabul et."));
        // No code was mailed, so none of these attempts sent a sign-up request.
        assertNull(server.lastCode(email));
    }

    @Test
    public void refusedLoginKeepsTheFormThenRightPasswordOpensHome() throws Exception {
        String email = email();
        register(email, "Ayşe Kaya");
        prefs().edit().putBoolean("tanitim", true).commit();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Logs in with the address upper-cased. The stored `eposta` later equals the registered
        // address, not this input.
        field(root(a), "E-posta").setText(email.toUpperCase());
        field(root(a), "Şifre").setText("yanlis123");
        click(root(a), "Giriş yap");
        waitFor(() -> find(root(a), "E-posta ya da şifre yanlış.") != null);
        TextView button = find(root(a), "Giriş yap");
        // After a refusal the button is enabled again and no token is stored, so the user can
        // retry in the same form.
        assertTrue(button.isEnabled());
        assertTrue(prefs().getString("token", "").isEmpty());
        field(root(a), "Şifre").setText("gizli1234");
        click(root(a), "Giriş yap");
        waitFor(() -> find(root(a), "Selam Ayşe") != null);
        assertEquals(email, prefs().getString("eposta", ""));
    }

    @Test
    public void forgotPasswordChecksTheAddressAndSendsTheLink() throws Exception {
        String email = email();
        register(email, "Ayşe Kaya");
        String code = server.lastCode(email);
        prefs().edit().putBoolean("tanitim", true).commit();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The invalid text typed on the login form is copied into the dialog's address field.
        field(root(a), "E-posta").setText("ayse@");
        click(root(a), "Şifremi unuttum");
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        EditText address = field(dialog, "E-posta");
        assertEquals("ayse@", address.getText().toString());
        click(dialog, "Gönder");
        assertNotNull(find(dialog, "Geçerli bir e-posta yaz."));
        address.setText(email);
        click(dialog, "Gönder");
        waitFor(() -> find(dialog, "Şifre sıfırlama bağlantısı " + email + " adresine gönderildi.") != null);
        // A new code replaces the one from registration, so the send reached the server.
        assertNotEquals(code, server.lastCode(email));
    }

    /**
     * Registers on the server, then writes the token, the address and `dogrulandi` false into
     * prefs, so the activity opens straight on the verification screen.
     */
    private MainActivity verificationScreen(String email) throws Exception {
        String token = signUp(email, "Ayşe Kaya").getString("token");
        prefs().edit().putBoolean("tanitim", true).putString("token", token).putString("eposta", email).putBoolean("dogrulandi", false).commit();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(find(root(a), "E-postanı doğrula"));
        return a;
    }

    @Test
    public void wrongCodeIsRefusedAndRightCodeOpensHome() throws Exception {
        String email = email();
        MainActivity a = verificationScreen(email);
        String code = server.lastCode(email);
        // Picks a six-digit code that surely differs from the real one: "111111" if the real one
        // is "000000", else "000000".
        field(root(a), "6 haneli kod").setText(code.equals("000000") ? "111111" : "000000");
        click(root(a), "Doğrula");
        waitFor(() -> find(root(a), "Kod yanlış.") != null);
        // The default is true, so this passes only if false is actually stored.
        assertFalse(prefs().getBoolean("dogrulandi", true));
        field(root(a), "6 haneli kod").setText(code);
        click(root(a), "Doğrula");
        waitFor(() -> find(root(a), "Selam Ayşe") != null);
        assertTrue(prefs().getBoolean("dogrulandi", false));
    }

    @Test
    public void emptyCodeIsRefusedAndResendMailsANewCode() throws Exception {
        String email = email();
        MainActivity a = verificationScreen(email);
        String first = server.lastCode(email);
        // An empty code is refused at once, with no wait, because no request is made.
        click(root(a), "Doğrula");
        assertNotNull(find(root(a), "6 haneli kodu yaz."));
        click(root(a), "Kodu tekrar gönder");
        waitFor(() -> find(root(a), "Kod gönderildi ✓") != null);
        String second = server.lastCode(email);
        // Resending replaces the code, and the new one then verifies.
        assertNotEquals(first, second);
        field(root(a), "6 haneli kod").setText(second);
        click(root(a), "Doğrula");
        waitFor(() -> find(root(a), "Selam Ayşe") != null);
    }
}
