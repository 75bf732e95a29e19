/*
 * Save handler for a place list dialog. It requires at least one place and a non-empty trimmed
 * name, then locks the button. It hands itself, the name, the trimmed description and the public
 * switch state to a UiTask run through ListScreens.runInBackground.
 */
package app.alribex.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONObject;

public final class PlaceListSaveListener implements View.OnClickListener {
    public final ArrayList<JSONObject> places;
    public final Activity activity;
    public final EditText nameInput;
    public final Button saveButton;
    public final EditText descriptionInput;
    public final Switch publicSwitch;
    public final JSONObject listJson;
    public final Dialog dialog;
    public final Runnable onSaved;

    public PlaceListSaveListener(ArrayList<JSONObject> places, Activity activity, EditText nameInput, Button saveButton, EditText descriptionInput, Switch publicSwitch, JSONObject listJson, Dialog dialog, Runnable onSaved) {
        this.places = places;
        this.activity = activity;
        this.nameInput = nameInput;
        this.saveButton = saveButton;
        this.descriptionInput = descriptionInput;
        this.publicSwitch = publicSwitch;
        this.listJson = listJson;
        this.dialog = dialog;
        this.onSaved = onSaved;
    }

    @Override
    public final void onClick(View v) {
        // An empty places list fails first, with a toast, before the name is read. A name such as
        // "   " trims to empty and sets an inline field error instead.
        if (places.isEmpty()) {
            Toast.makeText(activity, "Listeye en az bir mekan ekle", Toast.LENGTH_SHORT).show();
            return;
        }
        String name = nameInput.getText().toString().trim();
        if (name.isEmpty()) {
            nameInput.setError("Listeye bir ad ver");
            return;
        }
        // Disabling the button before the task starts keeps a second tap from queuing another save
        // while this one runs.
        saveButton.setEnabled(false);
        saveButton.setText("Kaydediliyor…");

        // Inputs are read and trimmed on the UI thread before the background task starts. The
        // switch state is passed as isPublic.
        final String description = descriptionInput.getText().toString().trim();
        final boolean isPublic = publicSwitch.isChecked();
        ListScreens.runInBackground(new UiTask(this, name, description, isPublic));
    }
}
