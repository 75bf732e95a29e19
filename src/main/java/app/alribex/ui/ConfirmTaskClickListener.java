/*
 * Turns a dialog confirmation into a background report. The click reads the chosen reason and
 * passes it, with the item, link, dialog and completion task, to a ReportFailureRunnable on a new
 * thread.
 */
package app.alribex.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import org.json.JSONObject;

public final class ConfirmTaskClickListener implements DialogInterface.OnClickListener {
    public final String link;
    public final Activity activity;
    public final JSONObject item;
    public final AlertDialog dialog;
    public final int[] reasonIndex;
    public final MainActivityTask onDone;

    public ConfirmTaskClickListener(Activity activity, JSONObject item, String link, int[] reasonIndex, AlertDialog dialog, MainActivityTask onDone) {
        this.activity = activity;
        this.item = item;
        this.link = link;
        this.reasonIndex = reasonIndex;
        this.dialog = dialog;
        this.onDone = onDone;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // The one-element array is shared with the code that updates the selection, so index 0
        // holds the latest choice when the button is pressed.
        int selectedIndex = this.reasonIndex[0];
        ReportFailureRunnable task = new ReportFailureRunnable(this.activity, this.link, selectedIndex, this.item, this.dialog, this.onDone);
        // It gets its own thread because ReportFailureRunnable makes a network post inside run().
        new Thread(task).start();
    }
}
