/*
 * Handles two account actions, chosen by the type given to the constructor. Type 0 reads the
 * stored token, shows a progress dialog that can't be dismissed, and passes this listener, the
 * token and the dialog to a TaskRunnable on a new thread. Every other type builds a deletion
 * confirmation dialog with a password field and an error line. Its positive button goes to a
 * PasswordSubmitListener, which also receives the shared dialogs array and holder.
 */
package app.alribex.ui;

import android.app.AlertDialog;
import android.graphics.Color;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.alribex.MainActivity;

public final class AccountActionClickListener implements View.OnClickListener {
    public final int type;
    public final MainActivity activity;
    public final MainActivityTask holder;
    public final AlertDialog[] dialogs;

    public AccountActionClickListener(MainActivity activity, AlertDialog[] dialogs, MainActivityTask holder, int type) {
        this.type = type;
        this.activity = activity;
        this.dialogs = dialogs;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        // Only 0 is singled out; every other type value falls through to the delete dialog.
        switch (type) {
            case 0: {
                MainActivity mainActivity = activity;
                String token = CardRepository.getToken(mainActivity);
                // setCancelable(false) stops back presses and outside taps from closing the dialog
                // while the save runs.
                AlertDialog dialog = new AlertDialog.Builder(mainActivity).setMessage("Kartların hesabına kaydediliyor…").setCancelable(false).show();
                new Thread(new app.alribex.tasks.TaskRunnable(this, token, dialog, 12, false)).start();
                return;
            }
            default: {
                MainActivity mainActivity = this.activity;
                LinearLayout content = new LinearLayout(mainActivity);
                content.setOrientation(LinearLayout.VERTICAL);
                // CardUi.dp scales each value for this activity, giving 22 on the sides, 18 on top
                // and 4 at the bottom.
                content.setPadding(CardUi.dp(mainActivity, 22), CardUi.dp(mainActivity, 18), CardUi.dp(mainActivity, 22), CardUi.dp(mainActivity, 4));
                TextView textView = CardUi.createTextView(mainActivity, "Hesabın silinsin mi?", 20, false, CardUi.darkColor);
                textView.setTypeface(CardUi.loadTypeface(mainActivity, 900));
                content.addView(textView);
                textView = CardUi.createTextView(mainActivity, "Hesabın, kartların, alışveriş listen, listelerin ve profil fotoğrafın kalıcı olarak silinir. Bu işlem geri alınamaz.\n\nOnaylamak için şifreni yaz.", 14, false, CardUi.darkColor);
                textView.setPadding(0, CardUi.dp(mainActivity, 8), 0, CardUi.dp(mainActivity, 12));
                content.addView(textView);
                EditText passwordField = UiHelper.createStyledEditText(mainActivity, "Şifre", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                content.addView(UiHelper.withVisibilityToggle(mainActivity, passwordField));
                // Starts empty; PasswordSubmitListener writes its validation message here in red.
                TextView statusView = CardUi.createTextView(mainActivity, "", 14, true, Color.rgb(225, 60, 90));
                content.addView(statusView);
                AlertDialog dialog = new AlertDialog.Builder(mainActivity).setView(content).setNegativeButton("Vazgeç", null).setPositiveButton("Kalıcı olarak sil", null).create();
                dialog.show();
                // getButton returns null before show(), so this must stay after it.
                Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                positiveButton.setTextColor(Color.rgb(225, 60, 90));
                // Both buttons were created with null listeners. Replacing the positive button's
                // listener after show() makes a tap run the password check instead of closing the
                // dialog, so the dialog stays open to show errors.
                positiveButton.setOnClickListener(new PasswordSubmitListener(passwordField, statusView, positiveButton, mainActivity, dialog, this.dialogs, this.holder));
                return;
            }
        }
    }
}
