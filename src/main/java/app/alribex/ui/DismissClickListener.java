/*
 * Closes the given dialog when a view is clicked; every mode value, including values outside 0 to
 * 3, ends in the same dismiss call.
 */
package app.alribex.ui;

import android.app.Dialog;
import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final int mode;
    public final Dialog dialog;

    public DismissClickListener(Dialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The mode only picks a branch, and each branch does the same thing, so the result never
        // depends on it.
        switch (mode) {
            case 0:
                dialog.dismiss();
                return;
            case 1:
                dialog.dismiss();
                return;
            case 2:
                dialog.dismiss();
                return;
            case 3:
                dialog.dismiss();
                return;
            default:
                break;
        }
        dialog.dismiss();
    }
}
