package app.alribex.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

public final class EditorActionClickListener implements TextView.OnEditorActionListener {
    public final Button button;

    public EditorActionClickListener(Button button) {
        this.button = button;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the done action clicks the button; other actions return false so default
        // handling still runs.
        if (actionId != EditorInfo.IME_ACTION_DONE) {
            return false;
        }
        button.performClick();
        return true;
    }
}
