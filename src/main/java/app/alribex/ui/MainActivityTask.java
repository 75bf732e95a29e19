/*
 * Startup and refresh work for MainActivity, chosen by kind. Kind 0 loads follow state, schedules
 * and runs a notification sync, and consumes a pending notification target. Kind 1 fills in
 * missing card images, and kind 4 fetches the profile photo and then the account data. The
 * remaining kinds redraw or route the screen. Kinds 0, 1 and 4 hand their UI results back through
 * runOnUiThread.
 */
package app.alribex.ui;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import app.alribex.MainActivity;
import app.alribex.SosyalIs;
import app.alribex.work.TaskRunnable;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MainActivityTask implements Runnable {
    public final MainActivity activity;
    public final int kind;

    public MainActivityTask(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
            ListScreens.loadFollowState(activity);
            SosyalIs.scheduleSync(activity);
            try {
                // Sync failures are swallowed, so pending-notification handling below still runs.
                SosyalIs.syncNotifications(activity);
            } catch (Exception ignored) {
            }
            Context context = activity;
            JSONObject lastTarget;
            // Reading and removing "bekleyenBildirim" both happen under the SosyalIs.class
            // monitor, so code locking the same class cannot see the entry between the two steps.
            synchronized (SosyalIs.class) {
                SharedPreferences prefs = context.getSharedPreferences("alribex", Activity.MODE_PRIVATE);
                String stored = prefs.getString("bekleyenBildirim", null);
                if (stored == null) {
                    lastTarget = null;
                } else {
                    // The key is removed and the notification with id SosyalIs.ISLER is cancelled
                    // before parsing, so a malformed value is dropped rather than read again; it
                    // then leaves lastTarget null.
                    context.getSharedPreferences("alribex", Activity.MODE_PRIVATE).edit().remove("bekleyenBildirim").apply();
                    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    if (notificationManager != null) notificationManager.cancel(SosyalIs.ISLER);
                    JSONObject parsed = null;
                    try {
                        parsed = new JSONObject(stored);
                    } catch (Exception ignored) {
                        // bozuksa normal açılsın
                    }
                    lastTarget = parsed;
                }
            }
            if (lastTarget == null) return;
            JSONArray list = lastTarget.optJSONArray("liste");
            // No stored target, no "liste" array or an empty one, such as {"liste":[]}, ends here
            // without touching the UI.
            if (list == null || list.length() == 0) return;
            activity.runOnUiThread(new app.alribex.tasks.TaskRunnable(this, list, lastTarget, 13, false));
            return;
        case 1:
            Activity mainActivity = activity;
            JSONArray cards = CardRepository.readJsonFile(mainActivity, "kartlar.json");
            boolean changed = false;
            for (int i = 0; i < cards.length(); i++) {
                JSONObject card = cards.optJSONObject(i);
                // A card without "_resimDenendi" and with no image file gets one attach attempt
                // and is then flagged whether or not the attempt worked, so it is not tried again.
                if (card != null && !card.optBoolean("_resimDenendi")) {
                    if (!CardRepository.getCardImageFile(mainActivity, card.optString("_id")).exists()) {
                        if (CardRepository.attachImageFromLink(mainActivity, card)) {
                            changed = true;
                        }
                        CardRepository.setCardFlag(mainActivity, card.optString("_id"), "_resimDenendi");
                    }
                }
            }
            // syncStarted is cleared after the loop whatever the outcome, and the UI task is
            // posted only when at least one image was attached.
            MainActivity.syncStarted = false;
            if (changed) {
                mainActivity.runOnUiThread(new TaskRunnable(18, this));
            }
            return;
        case 2:
            activity.renderScreen();
            return;
        case 3:
            MainActivity main = activity;
            main.renderScreen();
            main.showProfileScreen();
            return;
        case 4:
            MainActivity owner = activity;
            File photoFile = new File(owner.getFilesDir(), "profil.jpg");
            // The photo is fetched only when profil.jpg is missing and a token exists.
            if (!photoFile.exists() && !CardRepository.getToken(owner).isEmpty()) {
                try {
                    HttpResponse response = HttpClient.request("GET", "https://api.example/foto", SyncManager.buildHeaders(owner), null, 20000);
                    if (response.statusCode == HttpURLConnection.HTTP_OK) {
                        byte[] body = response.bytes;
                        // Only a body longer than 100 bytes is saved, so an 80-byte reply is
                        // ignored. Any error in this block is swallowed, and the data download
                        // below still runs.
                        if (body != null && body.length > 100) {
                            try (FileOutputStream fos = new FileOutputStream(new File(owner.getFilesDir(), "profil.jpg"))) {
                                fos.write(body);
                            }
                            owner.runOnUiThread(new StartupRunnable(this, 0));
                        }
                    }
                } catch (Exception ignored) {
                }
            }
            if (SyncManager.downloadData(owner)) {
                owner.runOnUiThread(new StartupRunnable(this, 1));
            }
            return;
        case 5:
            Activity current = activity;
            // The permission dialog is skipped when the activity is already finishing.
            if (!current.isFinishing()) {
                AppUtils.showLocationPermissionDialog(current, new TaskRunnable(21, this));
            }
            return;
        case 6:
            MainActivity host = activity;
            if (CardRepository.getToken(host).isEmpty()) {
                host.routeToStartScreen();
            } else {
                host.renderScreen();
            }
            return;
        default:
            activity.routeToStartScreen();
            return;
        }
    }
}
