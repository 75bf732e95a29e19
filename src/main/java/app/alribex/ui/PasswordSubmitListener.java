/*
 * Checks the password typed into the account deletion dialog and starts the background request. An
 * empty field only shows a prompt in the status line. Otherwise the button is disabled, old errors
 * are cleared, and an ActionRunnable gets this listener and the password on a new thread.
 */
package app.alribex.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.alribex.MainActivity;

public final class PasswordSubmitListener implements View.OnClickListener {
    public final EditText passwordField;
    public final TextView statusView;
    public final Button submitButton;
    public final MainActivity activity;
    public final AlertDialog dialog;
    public final AlertDialog[] dialogs;
    public final MainActivityTask holder;

    public PasswordSubmitListener(EditText passwordField, TextView statusView, Button submitButton, MainActivity activity, AlertDialog dialog, AlertDialog[] dialogs, MainActivityTask holder) {
        this.passwordField = passwordField;
        this.statusView = statusView;
        this.submitButton = submitButton;
        this.activity = activity;
        this.dialog = dialog;
        this.dialogs = dialogs;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        String password = passwordField.getText().toString();
        if (!password.isEmpty()) {
            // While the button is disabled it can't be tapped again, so repeated taps start no
            // extra threads.
            submitButton.setEnabled(false);
            statusView.setText("");
            new Thread(new app.alribex.tasks.ActionRunnable(this, password, 12, false)).start();
        } else {
            statusView.setText("Şifreni yaz.");
        }
    }
}
