/*
 * Handles any editor action, whatever its actionId. It stores the trimmed input as searchQuery and
 * redraws the screen, and returning true marks the action as consumed.
 */
package app.alribex.ui;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import app.alribex.MainActivity;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final MainActivity activity;
    public final EditText searchInput;

    public SearchEditorActionListener(MainActivity activity, EditText searchInput) {
        this.activity = activity;
        this.searchInput = searchInput;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        String query = searchInput.getText().toString().trim();
        activity.searchQuery = query;
        activity.renderScreen();
        return true;
    }
}
