/*
 * Attaches a save handler to an already built AlertDialog once it is shown, passing this binder,
 * with its input fields, activity, JSON data and callback, to the listener.
 */
package app.alribex.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import org.json.JSONObject;

/**
 * Register as the dialog's OnShowListener before show(), because its buttons exist only after
 * showing.
 */
public final class DialogButtonBinder implements DialogInterface.OnShowListener {
    public final AlertDialog dialog;
    public final EditText nameInput;
    public final EditText linkInput;
    public final EditText priceInput;
    public final EditText oldPriceInput;
    public final Activity activity;
    public final JSONObject data;
    public final MainActivityTask callback;

    public DialogButtonBinder(AlertDialog dialog, EditText nameInput, EditText linkInput, EditText priceInput, EditText oldPriceInput, Activity activity, JSONObject data, MainActivityTask callback) {
        this.dialog = dialog;
        this.nameInput = nameInput;
        this.linkInput = linkInput;
        this.priceInput = priceInput;
        this.oldPriceInput = oldPriceInput;
        this.activity = activity;
        this.data = data;
        this.callback = callback;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // getButton returns null until the dialog has been shown, so this lookup cannot move into
        // the constructor.
        View saveButton = this.dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // A listener set directly on the button replaces AlertDialog's default positive handling,
        // so a tap no longer closes the dialog by itself.
        saveButton.setOnClickListener(new ActionClickListener(1, this, saveButton));
    }
}
