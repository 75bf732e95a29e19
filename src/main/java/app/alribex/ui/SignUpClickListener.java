/*
 * Checks the sign-in or sign-up form when its button is tapped and, if the input passes, starts
 * the request in the background. The first failing check writes its message to the status line and
 * stops. On success the button is disabled and shows a waiting label, and a BackgroundTask gets
 * this listener, the email, the password and the name on a new thread.
 */
package app.alribex.ui;

import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import app.alribex.MainActivity;

public final class SignUpClickListener implements View.OnClickListener {
    public final EditText emailField;
    public final EditText passwordField;
    public final TextView statusView;
    public final boolean signUpMode;
    public final EditText nameField;
    public final EditText repeatField;
    public final CheckBox termsBox;
    public final Button submitButton;
    public final MainActivity activity;
    public final OnFinishedCallback callback;

    public SignUpClickListener(EditText emailField, EditText passwordField, TextView statusView, boolean signUpMode, EditText nameField, EditText repeatField, CheckBox termsBox, Button submitButton, MainActivity activity, OnFinishedCallback callback) {
        this.emailField = emailField;
        this.passwordField = passwordField;
        this.statusView = statusView;
        this.signUpMode = signUpMode;
        this.nameField = nameField;
        this.repeatField = repeatField;
        this.termsBox = termsBox;
        this.submitButton = submitButton;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        String email = emailField.getText().toString().trim();
        String password = passwordField.getText().toString();
        // Clearing first means a message from an earlier tap disappears once that problem is
        // fixed.
        statusView.setText("");
        if (email == null || !Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches()) {
            statusView.setText("Geçerli bir e-posta yaz.");
            return;
        }
        if (signUpMode) {
            // The name is trimmed, so a single letter surrounded by spaces fails the two-character
            // minimum.
            if (nameField.getText().toString().trim().length() < 2) {
                statusView.setText("Adını yaz.");
                return;
            } else if (password.length() < 8) {
                statusView.setText("Şifre en az 8 karakter olmalı.");
                return;
            } else if (!password.equals(repeatField.getText().toString())) {
                statusView.setText("Şifreler aynı değil.");
                return;
            } else if (!termsBox.isChecked()) {
                statusView.setText("Devam etmek için koşulları kabul et.");
                return;
            }
        } else if (password.isEmpty()) {
            statusView.setText("Şifreni yaz.");
            return;
        }
        submitButton.setEnabled(false);
        submitButton.setText("Bekle…");
        // The name field is read in both modes, so it must be non-null even for sign-in.
        String fullName = nameField.getText().toString().trim();
        new Thread(new app.alribex.tasks.BackgroundTask(this, email, password, fullName, 5, false)).start();
    }
}
