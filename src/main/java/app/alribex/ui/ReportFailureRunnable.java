/*
 * Posts a report built from the reason index and link to the "/yanlis" endpoint. It then hands the
 * response to TaskRunner action 6 on the UI thread, with this runnable giving access to the item,
 * dialog and completion task.
 */
package app.alribex.ui;

import android.app.Activity;
import android.app.AlertDialog;

import org.json.JSONObject;

public final class ReportFailureRunnable implements Runnable {
    public final String link;
    public final Activity activity;
    public final JSONObject item;
    public final AlertDialog dialog;
    public final int reasonIndex;
    public final MainActivityTask onDone;

    public ReportFailureRunnable(Activity activity, String link, int reasonIndex, JSONObject item, AlertDialog dialog, MainActivityTask onDone) {
        this.activity = activity;
        this.link = link;
        this.reasonIndex = reasonIndex;
        this.item = item;
        this.dialog = dialog;
        this.onDone = onDone;
    }

    @Override
    public void run() {
        JSONObject report = CardUi.buildReportJson(this.reasonIndex, this.link, true);
        Activity activity = this.activity;
        // The post runs on the calling thread; ConfirmTaskClickListener starts run() on a new
        // thread, so the UI thread does not wait.
        JSONObject response = ListScreens.postToApi(activity, "/yanlis", report);
        activity.runOnUiThread(new TaskRunner(6, this, response));
    }
}
