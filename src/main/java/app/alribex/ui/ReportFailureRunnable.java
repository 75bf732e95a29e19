package app.alribex.ui;

import android.app.Activity;
import android.app.AlertDialog;

import org.json.JSONObject;

public final class ReportFailureRunnable implements Runnable {
    public final String targetName;
    public final Activity activity;
    public final JSONObject item;
    public final AlertDialog dialog;
    public final int currentIndex;
    public final MainActivityTask onDone;

    public ReportFailureRunnable(Activity ctx, String id, int index, JSONObject kontrol, AlertDialog dialog, MainActivityTask onDone) {
        this.activity = ctx;
        this.targetName = id;
        this.currentIndex = index;
        this.item = kontrol;
        this.dialog = dialog;
        this.onDone = onDone;
    }

    @Override
    public void run() {
        String id = this.targetName;
        JSONObject report = CardUi.buildReportJson(this.currentIndex, id, true);
        Activity ctx = this.activity;
        // Runs on a background thread and posts the report to "/yanlis".
        JSONObject response = ListScreens.postToApi(ctx, "/yanlis", report);
        // The response goes back through the UI thread, where views may be touched.
        ctx.runOnUiThread(new TaskRunner(6, this, response));
    }
}
