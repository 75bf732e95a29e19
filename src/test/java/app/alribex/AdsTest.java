/*
 * Tests the ad features of MainActivity under Robolectric against the local backend: the rewarded
 * ad in the Premium panel and its daily limit, where the native ad card sits in the card list, the
 * consent form and its profile entry, and an evicting ad cache. Before each test a new free user
 * is signed in. consentReady and nativeAd are static fields on AppUtils, so their values carry
 * from one test to the next in the same process.
 */
package app.alribex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.util.Pair;
import android.view.View;
import app.alribex.ui.AppUtils;
import app.alribex.tasks.CacheEntry;
import app.alribex.tasks.CacheManager;
import app.alribex.tasks.EvictingCache;
import app.alribex.ui.CardRepository;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The rewarded ad for free cards from the Premium panel; consent, the native ad slot, ad privacy options. */
public class AdsTest extends AppTestBase {
    /**
     * The signed-in free user's token, used when a test calls the ad endpoints directly instead of
     * through the app.
     */
    private String token;

    @Before
    public void signIn() throws Exception { token = VersionAndPremiumTest.signInFreeUser().getString("token"); }

    /**
     * Checking for "bugün 3 hakkın var" makes sure the panel opened for a user who still has 3
     * rewarded ads today.
     */
    private MainActivity openPremiumPanel() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        assertNotNull(find(VersionAndPremiumTest.openPremiumPanel(a), "bugün 3 hakkın var"));
        return a;
    }

    @Test
    public void watchingRewardedAdCreditsCardsAndRefreshesQuota() {
        MainActivity a = openPremiumPanel();
        // Taken before the tap, because the reward alert becomes the latest dialog afterwards.
        Dialog premium = ShadowDialog.getLatestDialog();
        tap(dialogRoot(), "Reklam izle, 3 kart kazan");
        // Credit comes back through the main looper, so the test waits for the alert instead of
        // checking right away.
        waitFor(() -> alertSays("+3 kart eklendi"));
        assertFalse(premium.isShowing());
        // Worked numbers: the free user starts with 20 cards (the limit test below keeps 20), so
        // +3 gives 23, and the 3 daily ads drop to 2.
        assertEquals(23, prefs().getInt("kalan", 0));
        assertEquals(2, prefs().getInt("odulHak", 0));
        assertNotNull(find(root(a), "23 ücretsiz kartın kaldı"));
    }

    @Test
    public void rewardedAdPastDailyLimitShowsServerMessage() throws Exception {
        openPremiumPanel();
        // Uses up all 3 daily ads on the server. Each round asks /reklam/basla for a nonce and
        // sends it back to /reklam/tamam, so the app's tap is the fourth request of the day.
        for (int i = 0; i < 3; i++) call("POST", "/reklam/tamam", token, new JSONObject().put("nonce", call("POST", "/reklam/basla", token, new JSONObject()).getString("nonce")));
        tap(dialogRoot(), "Reklam izle");
        waitFor(() -> alertSays("Bugünkü reklam hakkın bitti."));
        // A refused reward leaves the count at 20.
        assertEquals(20, prefs().getInt("kalan", 0));
    }

    /** The index in the card list of the native ad card (-1 if none) and of the card titled title. */
    private static int[] adAndCard(MainActivity a, String title) {
        // Both start at -1 so a missing ad or card shows up in the assertions. A later matching
        // child overwrites an earlier one.
        int[] at = {-1, -1};
        for (int i = 0; i < a.contentLayout.getChildCount(); i++) {
            View child = a.contentLayout.getChildAt(i);
            if (find(child, "Reklam") != null) at[0] = i;
            if (find(child, title) != null) at[1] = i;
        }
        return at;
    }

    @Test
    public void consentAtStartGivesFreeUserNativeAdAfterThirdCard() throws Exception {
        JSONArray cards = new JSONArray();
        // Four cards k1 to k4: Kek 1 and 2 are "tarif", Kek 3 and 4 are "mekan". They are written
        // before the activity is built so it reads them on start.
        for (int i = 1; i <= 4; i++) cards.put(new JSONObject().put("_id", "k" + i).put("tur", i < 3 ? "tarif" : "mekan").put("baslik", "Kek " + i));
        CardRepository.writeJsonAtomically(RuntimeEnvironment.getApplication(), "kartlar.json", cards);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // Waits for three things: consent, a loaded native ad, and its card drawn in the list.
        waitFor(() -> AppUtils.consentReady && AppUtils.nativeAd != null && adAndCard(a, "Kek 3")[0] >= 0);
        int[] at = adAndCard(a, "Kek 3");
        assertEquals(at[1] + 1, at[0]);
        assertNotNull(find(a.contentLayout.getChildAt(at[0]), AppUtils.nativeAd.callToAction));
        // Switching to the mekan tab and rendering again checks that the ad moves with the
        // filtered list.
        a.currentTab = "mekan";
        a.renderScreen();
        at = adAndCard(a, "Kek 4");
        assertEquals(at[1] + 1, at[0]);
        // commit() writes synchronously, so renderScreen already sees premium. A premium user gets
        // no ad card.
        prefs().edit().putBoolean("premium", true).commit();
        a.renderScreen();
        assertEquals(-1, adAndCard(a, "Kek 4")[0]);
        // Set back to a free user so the profile check below matches the earlier state.
        prefs().edit().putBoolean("premium", false).commit();
        tap(root(a), "Profilim");
        assertNotNull(find(dialogRoot(), "Gizlilik politikası"));
        // Without the eea property, the profile offers no ad privacy entry.
        assertNull(find(dialogRoot(), "Reklam gizlilik seçenekleri"));
    }

    @Test
    public void eeaUserAnswersConsentFormAndReopensItFromProfile() {
        // Selects the eea consent path. It is cleared in finally so later tests never see it.
        System.setProperty("alribex.ump", "eea");
        try {
            // Reset because an earlier test in this process may have left it true.
            AppUtils.consentReady = false;
            MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
            waitFor(() -> alertSays("izin veriyor musun"));
            assertFalse(AppUtils.consentReady);
            tap(dialogRoot(), "Kabul et");
            assertTrue(AppUtils.consentReady);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            tap(root(a), "Profilim");
            // Reopening from the profile must show the same consent question again.
            tap(dialogRoot(), "Reklam gizlilik seçenekleri");
            assertTrue(alertSays("izin veriyor musun"));
            tap(dialogRoot(), "Reddet");
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            System.clearProperty("alribex.ump");
        }
    }

    @Test
    public void adCacheEvictsTheLeastRecentlyReadEntry() {
        CacheManager manager = new CacheManager();
        // Room for two entries. The list records what gets evicted.
        manager.maxSize = 2;
        manager.evictedPaths = new ArrayList();
        EvictingCache cache = new EvictingCache(manager);
        cache.put("a", new CacheEntry(1L, "/a", new HashSet()));
        cache.put("b", new CacheEntry(2L, "/b", new HashSet()));
        // Reading "a" makes "b" the least recently used, so putting "c" evicts "b".
        cache.get("a");
        cache.put("c", new CacheEntry(3L, "/c", new HashSet()));
        assertEquals(Set.of("a", "c"), cache.keySet());
        // Each evicted item is a Pair whose second value is the entry's path.
        assertEquals("/b", ((Pair) manager.evictedPaths.get(0)).second);
    }
}
