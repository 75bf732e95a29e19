package app.alribex.ui;

import android.app.Activity;

import app.alribex.tasks.BackgroundTask;

import org.json.JSONObject;

/**
 * kind 4 (background) reports a wrong card without asking for a new one and toasts the result
 * through TaskRunner 5. kind 0 (UI thread) shows the rewarded-ad result and then runs the
 * follow-up of the reward task, if any.
 */
public final class RequestTask implements Runnable {
    public final int kind;
    public final Activity activity;
    public final String text;
    public final int number;
    public final Runnable after;

    public RequestTask(Activity activity, String link, int reason, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.text = link;
        this.number = reason;
        this.after = null;
    }

    public RequestTask(BackgroundTask task, String message, int earned) {
        this.kind = 0;
        this.activity = (Activity) task.first;
        this.text = message;
        this.number = earned;
        this.after = (Runnable) task.third;
    }

    @Override
    public void run() {
        switch (kind) {
            case 4: {
                JSONObject response = ListScreens.postToApi(activity, "/yanlis", CardUi.buildReportJson(number, text, false));
                boolean ok = response != null && response.optInt("_kod") == 200;
                activity.runOnUiThread(new TaskRunner(5, this, ok ? "Teşekkürler, bildirimin alındı" : "Bildirim gönderilemedi, internetini kontrol et."));
                return;
            }
            default:
                // A null message means the reward was credited.
                AppUtils.showMessage(activity, text != null ? text : "+" + number + " kart eklendi");
                if (after != null) after.run();
        }
    }
}
