/*
 * Covers the update check and the Premium panel on MainActivity, using the test server and the
 * billing object in UiHelper.cache. Each test starts from a fresh verified free account with the
 * static ad and billing fields cleared. The advertised Android version is reset afterwards, so an
 * update offer does not carry into the next test. Dialogs are found by title among all shown ones,
 * and button presses idle the main looper so their effects land before the next assertion. settle
 * waits a fixed time for tests that assert a dialog does not appear.
 */
package app.alribex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import app.alribex.billing.AppStore;
import app.alribex.billing.PurchaseParams;
import app.alribex.billing.Status;
import app.alribex.ui.AdCallbackStub;
import app.alribex.ui.AppUtils;
import app.alribex.ui.MenuActionListener;
import app.alribex.ui.UiHelper;
import com.android.billingclient.api.Purchase;
import java.util.Collections;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The version check and postponing an update; the Premium panel: unpaid subscribe, manage, restore on resume. */
public class VersionAndPremiumTest extends AppTestBase {
    static final String NEW_VERSION = "✨ Yeni sürüm var";

    @Before
    public void signIn() throws Exception { signInFreeUser(); }

    @After
    public void noUpdate() {
        // Resets the version and note the server advertises, so an update set by one test does not
        // reach the next.
        server.androidKod = 0;
        server.androidNot = "";
    }

    /** Registers and verifies a fresh account on the stand-in, stores it as the app does, resets the static ad/billing state. */
    static JSONObject signInFreeUser() throws Exception {
        JSONObject account = signIn(register("Deniz"), "yakinSoruldu", "yakinSoruldu2");
        // These static fields outlive an activity, so ad consent, a loaded native ad and the
        // billing cache, lookup and session are cleared; a PaidStore left in cache would otherwise
        // make purchases succeed in later tests.
        AppUtils.consentReady = AppUtils.adLoading = false;
        AppUtils.nativeAd = null;
        UiHelper.cache = null;
        UiHelper.lookup = null;
        UiHelper.session = null;
        return account;
    }

    /** Lets background threads finish when the test expects that nothing shows up. */
    static void settle() {
        // A deadline 1500 ms ahead makes waitFor return only after that time, giving background
        // checks the chance to show a dialog before the test asserts that none did.
        long end = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** A showing alert with that title other than notThis, or null. */
    static AlertDialog alertTitled(String title, Dialog notThis) {
        // getShownDialogs also lists earlier dialogs, so isShowing filters out closed ones, and
        // notThis lets a test demand a dialog other than one it already handled.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d != notThis && d.isShowing() && d instanceof AlertDialog && title.equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) return (AlertDialog) d;
        return null;
    }

    static void press(AlertDialog d, int button) {
        d.getButton(button).performClick();
        // Idling runs the work the click posted to the main thread before the caller checks
        // results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void openProfile(MainActivity a) {
        tap(root(a), "Profilim");
        // Seeing the update-check entry confirms that the profile dialog is the one open.
        assertNotNull(find(dialogRoot(), "Güncellemeleri denetle"));
    }

    @Test
    public void newVersionShownOnResumeCanBePostponedAndCheckedFromMenu() {
        server.androidKod = 2;
        server.androidNot = "Listeler artık daha hızlı açılıyor.";
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        waitFor(() -> alertTitled(NEW_VERSION, null) != null);
        AlertDialog silent = alertTitled(NEW_VERSION, null);
        // The release note is expected appended to the message after a blank line.
        assertTrue(String.valueOf(shadowOf(silent).getMessage()).contains("\n\nListeler artık daha hızlı açılıyor."));
        press(silent, AlertDialog.BUTTON_NEGATIVE);
        // Postponing stores the offered version, 2, in surumErtelenen.
        assertEquals(2, prefs().getLong("surumErtelenen", 0));
        openProfile(a);
        tap(dialogRoot(), "Güncellemeleri denetle");
        // The explicit check shows the alert again despite the postponement; excluding silent
        // requires a new dialog.
        waitFor(() -> alertTitled(NEW_VERSION, silent) != null);
        press(alertTitled(NEW_VERSION, silent), AlertDialog.BUTTON_POSITIVE);
        Intent update = shadowOf(a).getNextStartedActivity();
        // Accepting opens the download page as the Intent's data.
        assertEquals("https://notava.example/indir", update.getDataString());
    }

    @Test
    public void silentCheckKeepsPostponedVersionAndTwelveHourThrottle() {
        // Version 2 was postponed just now, so a silent check offering 2 stays quiet.
        prefs().edit().putLong("surumErtelenen", 2).putLong("surumErteleZaman", System.currentTimeMillis()).apply();
        server.androidKod = 2;
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup().visible();
        settle();
        assertNull(alertTitled(NEW_VERSION, null));
        // Version 3 is newer than the postponed one, yet a resume soon after the last check still
        // shows nothing because silent checks are throttled.
        server.androidKod = 3;
        c.pause().resume();
        settle();
        assertNull(alertTitled(NEW_VERSION, null));
        // Backdating surumDenetim by 43,200,000 ms, which is 12 hours, makes the next resume check
        // again and show version 3.
        prefs().edit().putLong("surumDenetim", System.currentTimeMillis() - 43200000L).apply();
        c.pause().resume();
        waitFor(() -> alertTitled(NEW_VERSION, null) != null);
    }

    @Test
    public void explicitCheckOnCurrentVersionSaysUpToDate() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        openProfile(a);
        tap(dialogRoot(), "Güncellemeleri denetle");
        // When the server offers no newer version, the explicit check reports that the installed
        // 1.0 is up to date.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("güncel ✓ (1.0)"));
    }

    /** Opens the Premium panel from the home screen's free-cards counter; its root view. */
    static View openPremiumPanel(MainActivity a) {
        tap(root(a), "ücretsiz kartın kaldı");
        return dialogRoot();
    }

    @Test
    public void premiumPanelShowsStorePricesAndSubscribeEndsUnpaid() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        assertTrue("billing connected on resume to restore purchases", UiHelper.cache != null && UiHelper.cache.isReady());
        View panel = openPremiumPanel(a);
        Dialog premium = ShadowDialog.getLatestDialog();
        assertNotNull(find(panel, "549,99 TL / yıl"));
        assertNotNull(find(panel, "64,99 TL / ay"));
        // Each plan's row sits two levels above its label; the rows' backgrounds are checked after
        // the loop.
        View yearly = (View) find(panel, "Yıllık").getParent().getParent(), monthly = (View) find(panel, "Aylık").getParent().getParent();
        for (String period : new String[]{"Aylık", "Yıllık"}) {
            tap(panel, period);
            // For each plan the subscribe attempt ends unpaid with a retry alert, and the button
            // must be enabled again for another try.
            tap(panel, "Abone ol");
            waitFor(() -> alertSays("Ödeme tamamlanamadı. Tekrar dene."));
            assertTrue(((Button) find(panel, "Abone ol")).isEnabled());
        }
        // Yıllık was tapped last, so it is the selected plan with the tinted fill, and Aylık is
        // back to white.
        assertEquals(Color.rgb(255, 248, 225), ((GradientDrawable) yearly.getBackground()).getColor().getDefaultColor());
        assertEquals(Color.WHITE, ((GradientDrawable) monthly.getBackground()).getColor().getDefaultColor());
        // The default of true makes this fail unless premium is stored explicitly as false.
        assertFalse(prefs().getBoolean("premium", true));
        tap(panel, "Şimdi değil");
        assertFalse(premium.isShowing());
    }

    /** The billing stand-in set to paid, here among the tests alone: the launched purchase comes back paid. */
    static class PaidStore extends AppStore {
        @Override
        public Status launchPurchase(Activity activity, PurchaseParams params) {
            // Builds a purchase with purchaseState 1 and the unacknowledged token odeme-1. It
            // hands the purchase to the purchases listener with status 0 and also returns status 0
            // for the launch itself.
            Purchase purchase = new Purchase();
            try {
                purchase.c = new JSONObject().put("purchaseState", 1).put("purchaseToken", "odeme-1").put("acknowledged", false);
            } catch (Exception e) { throw new AssertionError(e); }
            AdCallbackStub.notifyPurchases(new Status(0), Collections.singletonList(purchase));
            return new Status(0);
        }
    }

    @Test
    public void paidPurchaseIsRefusedByServerAndAccountStaysFree() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // Replacing the cache after setup makes the panel's purchase go through PaidStore.
        UiHelper.cache = new PaidStore();
        View panel = openPremiumPanel(a);
        tap(panel, "Abone ol");
        waitFor(() -> alertSays("Ödeme doğrulanamadı (deneme sunucusu)."));
        // The server refuses to verify the token, so the account stays free even though billing
        // reported a purchase.
        assertFalse(prefs().getBoolean("premium", true));
    }

    @Test
    public void freeProfileOffersUpgradeAndManageOpensPlaySubscriptions() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        openProfile(a);
        // A free account's profile has no entry for managing a subscription.
        assertNull(find(dialogRoot(), "Aboneliğimi yönet"));
        tap(dialogRoot(), "Premium'a geç");
        assertNotNull(find(dialogRoot(), "Abone ol"));
        // Clicking a MenuActionListener built with 4 opens Play's subscription page for the
        // premium SKU and this package.
        new MenuActionListener(a, 4).onClick(null);
        assertEquals("https://play.google.com/store/account/subscriptions?sku=alribex_premium&package=" + a.getPackageName(),
            shadowOf(a).getNextStartedActivity().getDataString());
    }
}
