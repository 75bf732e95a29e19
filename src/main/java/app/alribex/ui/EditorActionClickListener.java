package app.alribex.ui;

import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

public final class EditorActionClickListener implements TextView.OnEditorActionListener {
    public final Button button;

    public EditorActionClickListener(Button button) {
        this.button = button;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // 6 is EditorInfo.IME_ACTION_DONE. Only that action clicks the button; other actions
        // return false so default handling still runs.
        if (actionId != 6) {
            return false;
        }
        button.performClick();
        return true;
    }
}
