/*
 * Holds the reported list id, the owner pid and the reason labels; a tap hands the tapped index
 * and this listener to DispatchTask 3.
 */
package app.alribex.ui;

import android.app.Activity;
import android.content.DialogInterface;

import app.alribex.tasks2.DispatchTask;

/** Sends the chosen report reason in the background (DispatchTask 3). */
public final class ReportOptionListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final String id;
    public final String pid;
    public final String[] reasons;

    public ReportOptionListener(Activity activity, String id, String pid, String[] reasons) {
        this.activity = activity;
        this.id = id;
        this.pid = pid;
        this.reasons = reasons;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is passed on unchanged; the listener neither reads reasons nor dismisses the
        // dialog itself.
        ListScreens.runInBackground(new DispatchTask(which, 3, this));
    }
}
