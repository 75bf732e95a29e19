package app.alribex.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.LinearLayout;

import app.alribex.MainActivity;

import org.json.JSONArray;

/**
 * Re-renders container after each edit, passing the full current text as the filter.
 * UiHelper.renderAccountList receives the same accounts array every time.
 */
public final class AccountSearchWatcher implements TextWatcher {
    public final MainActivity activity;
    public final LinearLayout container;
    public final JSONArray accounts;

    public AccountSearchWatcher(MainActivity activity, LinearLayout container, JSONArray accounts) {
        this.activity = activity;
        this.container = container;
        this.accounts = accounts;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        UiHelper.renderAccountList(activity, container, accounts, s.toString());
    }

    @Override
    public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
    }
}
