/*
 * Both kinds first re-enable the form's button and restore its label, then report the outcome
 * through the form's status text.
 */
package app.alribex.ui;

import android.app.Activity;
import android.graphics.Color;
import android.widget.Button;
import android.widget.TextView;

/**
 * Kind 7 receives the e-mail code check, kind 11 the password-reset request; both are started by
 * FormClickListener, whose status text and button they update.
 */
public final class ResponseCallback implements ListController {
    public final int kind;
    public final FormClickListener form;
    public final String email;
    public ResponseCallback(int kind, FormClickListener form) { this(kind, form, null); }
    public ResponseCallback(int kind, FormClickListener form, String email) { this.kind = kind; this.form = form; this.email = email; }

    @Override public void onUpdated(String message, boolean ok) {
        final TextView status = (TextView) form.first;
        final Button button = (Button) form.button;
        button.setEnabled(true);
        if (kind == 7) {
            button.setText("Doğrula");
            // A failed check shows the server's message and leaves the verified flag unset.
            if (!ok) { status.setText(message); return; }
            // The flag is written before onFinished runs, so whatever that callback opens already
            // sees the account as verified.
            CardRepository.getPrefs((Activity) form.holder).edit().putBoolean("dogrulandi", true).apply();
            ((OnFinishedCallback) form.extra).onFinished();
        } else {
            button.setText("Gönder");
            // Any kind other than 7 takes this branch. Success shows green text that names the
            // address, and failure shows the server's message in red.
            status.setTextColor(ok ? CardUi.greenColor : Color.rgb(225, 60, 90));
            status.setText(ok ? "Şifre sıfırlama bağlantısı " + email + " adresine gönderildi." : message);
        }
    }
}
