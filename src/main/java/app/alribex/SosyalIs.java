/*
 * Keeps the user's follower events in sync in the background. scheduleSync registers a periodic
 * job that needs a network, under id ISLER, and only when a session token exists; each run starts
 * TaskRunner kind 4 on a new thread. syncNotifications fetches events and appends them, under a
 * class-wide lock, to the JSON in the "alribex" prefs under "bekleyenBildirim". Called from a
 * context that is not an activity, it also posts one summary notification for the whole stored
 * list, which opens MainActivity.
 */
package app.alribex;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import app.alribex.ui.CardRepository;
import app.alribex.ui.HttpClient;
import app.alribex.ui.HttpResponse;
import app.alribex.ui.ListScreens;
import app.alribex.ui.SyncManager;
import app.alribex.ui.TaskRunner;

import java.net.HttpURLConnection;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Periodic job 4242: fetches new follower events, keeps them in prefs "bekleyenBildirim" for the
 * new-followers dialog and posts notification 4242.
 */
public final class SosyalIs extends JobService {
    /**
     * Used as the job id, the notification id and the PendingIntent request code. Scheduling again
     * with it replaces the job, and each new notification replaces the previous one.
     */
    public static final int ISLER = 4242;

    // Oturum varsa ağ gerektiren periyodik iş kurulur (aynı kimlikle yeniden kurmak öncekinin yerini alır)
    public static void scheduleSync(Context context) {
        if (CardRepository.getToken(context).isEmpty()) return;
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // 15 minutes is the shortest period JobScheduler accepts for periodic jobs; any network
        // type satisfies the constraint.
        if (scheduler != null) scheduler.schedule(new JobInfo.Builder(ISLER, new ComponentName(context, SosyalIs.class))
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY).setPeriodic(15 * 60 * 1000L).build());
    }

    /**
     * GET /bildirimler → {liste:[{tur:"takip",pid,ad} | {tur:"esik",n}], takipci}; new events are
     * appended to the stored ones. From an activity no notification is posted: its caller shows the
     * dialog at once.
     */
    public static void syncNotifications(Context context) throws Exception {
        if (CardRepository.getToken(context).isEmpty()) return;
        // Times out after 20 s. A non-200 reply or an empty list returns early, so the stored
        // events and follower count stay as they were; a body that is not JSON throws to the
        // caller.
        HttpResponse response = HttpClient.request("GET", "https://api.listora.example/bildirimler", SyncManager.buildHeaders(context), null, 20000);
        if (response.statusCode != HttpURLConnection.HTTP_OK) return;
        JSONObject reply = new JSONObject(response.body);
        JSONArray yeni = reply.optJSONArray("liste");
        if (yeni == null || yeni.length() == 0) return;
        JSONArray liste;
        // The read-merge-write of the pref string is locked on the class, so a job run and an
        // activity call in the same process cannot drop each other's events; apply() updates the
        // in-memory prefs at once.
        synchronized (SosyalIs.class) {
            SharedPreferences prefs = context.getSharedPreferences("alribex", Activity.MODE_PRIVATE);
            JSONObject bekleyen;
            // A missing or corrupt stored value starts over from an empty object.
            try { bekleyen = new JSONObject(prefs.getString("bekleyenBildirim", "{}")); } catch (Exception ignored) { bekleyen = new JSONObject(); }
            liste = bekleyen.optJSONArray("liste");
            if (liste == null) liste = new JSONArray();
            for (int i = 0; i < yeni.length(); i++) liste.put(yeni.get(i));
            // takipci takes the count from the reply and falls back to the stored one when the
            // reply has none.
            bekleyen.put("liste", liste).put("takipci", reply.optInt("takipci", bekleyen.optInt("takipci")));
            prefs.edit().putString("bekleyenBildirim", bekleyen.toString()).apply();
        }
        if (context instanceof Activity) return;
        // The summary covers every stored event, including earlier ones not yet shown, not just
        // this fetch.
        int esik = 0;
        HashSet<String> takipciler = new HashSet<>();
        for (int i = 0; i < liste.length(); i++) {
            JSONObject event = liste.optJSONObject(i);
            if (event == null) continue;
            // Threshold events keep the highest n. Follow events count once per pid, so repeated
            // follows from one person count as one.
            if ("esik".equals(event.optString("tur"))) esik = Math.max(esik, event.optInt("n"));
            else if ("takip".equals(event.optString("tur"))) takipciler.add(event.optString("pid"));
        }
        int takip = takipciler.size();
        // A threshold beats follow counts. Example: esik 1 gives "İlk takipçin geldi!"; esik 0
        // with pids a, a and b gives takip 2 and "2 yeni takipçin var!"; a single pid gives the
        // generic line.
        String title = esik == 1 ? "İlk takipçin geldi!" : esik > 0 ? "Takipçin " + esik + ListScreens.getTurkishSuffix(esik) + " ulaştı!"
                : takip > 1 ? takip + " yeni takipçin var!" : "Yeni takipçin var!";
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) return;
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel("sosyal", "Takipçiler", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, "sosyal");
        } else {
            builder = new Notification.Builder(context);
        }
        // The fixed request code with FLAG_UPDATE_CURRENT keeps one PendingIntent, refreshed on
        // each post.
        PendingIntent open = PendingIntent.getActivity(context, ISLER, new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        nm.notify(ISLER, builder.setSmallIcon(R.drawable.ic_app).setContentTitle(title).setContentText("Görmek için dokun.")
                .setContentIntent(open).setAutoCancel(true).build());
    }

    @Override public boolean onStartJob(JobParameters params) {
        // Returning true tells JobScheduler the work goes on in the thread; params go with it so
        // the job can be ended from there.
        new Thread(new TaskRunner(4, this, params)).start();
        return true;
    }

    /**
     * Returning true asks JobScheduler to run the job again when the system stops it early.
     */
    @Override public boolean onStopJob(JobParameters params) { return true; }
}
