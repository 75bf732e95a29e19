/*
 * Click listener that closes the dialog it holds; both kind branches dismiss and return, so kind
 * never changes the outcome.
 */
package app.alribex.ui;

import android.app.AlertDialog;
import android.view.View;

public final class DialogDismissListener implements View.OnClickListener {
    public final int kind;
    public final AlertDialog dialog;

    public DialogDismissListener(AlertDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: dialog.dismiss(); return;
            default: dialog.dismiss(); return;
        }
    }
}
