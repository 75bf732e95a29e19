package app.alribex.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

/**
 * kind 0 deletes the owner's list after a confirmation (ClickActionListener 1, then work
 * TaskRunnable 12 and 11); kind 1 hides it as admin (work TaskRunnable 14, then 13).
 */
public final class DeleteClickListener implements View.OnClickListener {
    public final Activity activity;
    public final String listId;
    public final Dialog dialog;
    public final int kind;

    public DeleteClickListener(Activity activity, String listId, Dialog dialog, int kind) {
        this.activity = activity;
        this.listId = listId;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (kind == 1) {
            ListScreens.runInBackground(new app.alribex.work.TaskRunnable(14, this));
            return;
        }
        new AlertDialog.Builder(activity).setMessage("Liste silinsin mi?")
            .setNegativeButton("Vazgeç", null)
            .setPositiveButton("Sil", new ClickActionListener(1, this)).show();
    }
}
