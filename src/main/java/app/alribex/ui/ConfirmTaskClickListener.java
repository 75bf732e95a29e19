package app.alribex.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import org.json.JSONObject;

/**
 * Confirms a report and sends it from a new thread. The index is read from the shared array when
 * the click happens.
 */
public final class ConfirmTaskClickListener implements DialogInterface.OnClickListener {
    public final String targetName;
    public final Activity activity;
    public final JSONObject item;
    public final AlertDialog dialog;
    public final int[] currentIndex;
    public final MainActivityTask onDone;

    public ConfirmTaskClickListener(Activity ctx, JSONObject kontrol, String id, int[] index, AlertDialog dialog, MainActivityTask onDone) {
        this.activity = ctx;
        this.item = kontrol;
        this.targetName = id;
        this.currentIndex = index;
        this.dialog = dialog;
        this.onDone = onDone;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        int selectedIndex = this.currentIndex[0];
        String id = this.targetName;
        AlertDialog dialog = this.dialog;
        MainActivityTask onDone = this.onDone;
        Activity ctx = this.activity;
        JSONObject kontrol = this.item;
        // The dialog and callback are passed on so the result can be handled after the request
        // ends.
        ReportFailureRunnable task = new ReportFailureRunnable(ctx, id, selectedIndex, kontrol, dialog, onDone);
        new Thread(task).start();
    }
}
