/*
 * Handles two buttons inside one dialog. Action 0 dismisses the dialog and runs TaskRunnable 8 on
 * a new thread, and any other action dismisses it and calls CardUi.pickImage with 8. The dialog is
 * passed in a one-element array so the listener can exist before the dialog is built and still see
 * it once stored. An empty slot just skips the dismiss.
 */
package app.alribex.ui;

import android.app.AlertDialog;
import android.view.View;

import app.alribex.MainActivity;

import app.alribex.work.TaskRunnable;

public final class DialogButtonListener implements View.OnClickListener {
    public final int action;
    public final MainActivity activity;
    public final AlertDialog[] dialogs;

    public DialogButtonListener(AlertDialog[] dialogs, MainActivity activity, int action) {
        this.action = action;
        this.dialogs = dialogs;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                if (dialogs[0] != null) dialogs[0].dismiss();
                new Thread(new TaskRunnable(8, this)).start();
                break;
            default:
                if (dialogs[0] != null) dialogs[0].dismiss();
                CardUi.pickImage(activity, 8);
                break;
        }
    }
}
