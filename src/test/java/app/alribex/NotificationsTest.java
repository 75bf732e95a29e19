/*
 * Follower events reach the user by two paths, and these tests cover both. While MainActivity is
 * resumed, it polls and shows the followers dialog directly. While the app is away, the SosyalIs
 * job stores the events as JSON under "bekleyenBildirim" and posts notification 4242; the next
 * resume turns them into the dialog and clears both. setUp signs in a fresh user and records its
 * pid, so followedBy can make new accounts follow that user over HTTP. runJob drives one job run
 * to completion before the asserts, and followersDialog polls the newest dialog for a title.
 */
package app.alribex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import app.alribex.ui.CardRepository;
import app.alribex.ui.ListScreens;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowJobService;

/** Follower events stored by the job 4242 and by the resume poll, shown in the new-followers dialog. */
public class NotificationsTest extends AppTestBase {
    Application app;
    SharedPreferences prefs;
    NotificationManager nm;
    String pid;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        prefs = CardRepository.getPrefs(app);
        nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ProximityTest.signIn("Ayşe");
        // Marks the nearby-places prompt as already asked, the same key ProfileTest.launch passes
        // to signIn to get past that prompt.
        prefs.edit().putBoolean("yakinSoruldu", true).apply();
        // The signed-in user's pid as the server knows it; followedBy makes every new follower
        // target it.
        pid = ok("GET", "/benim-pid", CardRepository.getToken(app), null).getString("pid");
    }

    /** A new user named so follows the signed-in one over HTTP; their token. */
    String followedBy(String name) throws Exception {
        String token = register(name).getString("token");
        ok("POST", "/takip", token, new JSONObject().put("pid", pid).put("takip", true));
        return token;
    }

    /**
     * onStartJob must return true, meaning the work continues after it returns, so the test then
     * waits until the shadow reports jobFinished; only then are the stored events and the
     * notification final.
     */
    void runJob() {
        SosyalIs job = Robolectric.setupService(SosyalIs.class);
        assertTrue(job.onStartJob(null));
        waitFor(() -> ((ShadowJobService) Shadow.extract(job)).getIsJobFinished());
    }

    /**
     * Looks only at the latest dialog: it returns its decor view when that dialog is showing and
     * holds the title, otherwise null, so waitFor can poll it until the dialog appears.
     */
    static View followersDialog(String title) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && find(d.getWindow().getDecorView(), title) != null ? d.getWindow().getDecorView() : null;
    }

    @Test
    public void resumePollAndJobStoreFollowersForTheDialog() throws Exception {
        followedBy("Burak");
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // The first follower arrives before the activity starts, so the resume poll shows it
        // directly: nothing is stored in prefs and no notification is posted.
        waitFor(() -> followersDialog("İlk takipçin geldi!") != null);
        View dialog = followersDialog("İlk takipçin geldi!");
        assertNotNull(find(dialog, "Burak seni takip etmeye başladı."));
        assertNotNull(find(dialog, "Toplam 1 takipçin var."));
        JobInfo job = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(SosyalIs.ISLER);
        assertTrue(job.isPeriodic());
        assertEquals(JobInfo.NETWORK_TYPE_ANY, job.getNetworkType());
        assertFalse(prefs.contains("bekleyenBildirim"));
        assertNull(shadowOf(nm).getNotification(4242));
        click(dialog, "Kapat");
        // Pausing leaves the next follow to the job alone.
        home.pause();

        followedBy("Cem");
        runJob();
        JSONObject stored = new JSONObject(prefs.getString("bekleyenBildirim", "{}"));
        // takipci is the running follower total (Burak plus Cem), while liste holds the new
        // events, here Cem at index 0.
        assertEquals(2, stored.getInt("takipci"));
        assertEquals("Cem", stored.getJSONArray("liste").getJSONObject(0).getString("ad"));
        Notification n = shadowOf(nm).getNotification(4242);
        assertEquals("Yeni takipçin var!", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(MainActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

        // Resuming turns the stored events into the dialog and removes both the prefs key and
        // notification 4242.
        home.resume();
        waitFor(() -> followersDialog("Yeni takipçin var!") != null);
        assertNotNull(find(followersDialog("Yeni takipçin var!"), "Cem seni takip etmeye başladı.\nToplam 2 takipçin var."));
        assertFalse(prefs.contains("bekleyenBildirim"));
        assertNull(shadowOf(nm).getNotification(4242));
    }

    @Test
    public void eventsOfTwoJobRunsAddUpUntilTheAppOpens() throws Exception {
        followedBy("Burak");
        // The poll with the app's token takes Burak's event, so the job does not store it.
        ok("GET", "/bildirimler", CardRepository.getToken(app), null);
        String cem = followedBy("Cem");
        runJob();
        ok("POST", "/takip", cem, new JSONObject().put("pid", pid).put("takip", false));
        ok("POST", "/takip", cem, new JSONObject().put("pid", pid).put("takip", true));
        followedBy("Deniz");
        runJob();
        // Events from both runs add up: Cem from the first run, then Cem's repeat follow and Deniz
        // from the second, 3 entries in all; the title and text count 2 distinct names.
        assertEquals(3, new JSONObject(prefs.getString("bekleyenBildirim", "{}")).getJSONArray("liste").length());
        assertEquals("2 yeni takipçin var!", shadowOf(nm).getNotification(4242).extras.getString(Notification.EXTRA_TITLE));
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> followersDialog("2 yeni takipçin var!") != null);
        assertNotNull(find(followersDialog("2 yeni takipçin var!"), "Cem ve Deniz seni takip etmeye başladı.\nToplam 3 takipçin var."));
    }

    @Test
    public void jobWithARevokedSessionStoresNothing() throws Exception {
        followedBy("Burak");
        // Logging out on the server makes the job's token invalid, so the run must leave prefs and
        // notifications untouched.
        ok("POST", "/cikis", CardRepository.getToken(app), new JSONObject());
        runJob();
        assertFalse(prefs.contains("bekleyenBildirim"));
        assertEquals(0, shadowOf(nm).size());
    }

    @Test
    public void brokenStoredEventsAreDroppedAndTheAppOpensNormally() throws Exception {
        // Unparseable JSON under the key; the app must drop it and open without a followers
        // dialog.
        prefs.edit().putString("bekleyenBildirim", "{bozuk").apply();
        ListScreens.lastNotificationCheck = System.currentTimeMillis();
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> !prefs.contains("bekleyenBildirim"));
        // Gives any late dialog time to appear before asserting that none did; "takipçin" appears
        // in every followers title used here.
        Thread.sleep(300);
        waitFor(() -> true);
        assertNull(followersDialog("takipçin"));
    }
}
