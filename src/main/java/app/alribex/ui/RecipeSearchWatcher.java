package app.alribex.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.LinearLayout;

import app.alribex.MainActivity;

import org.json.JSONArray;

/**
 * Re-renders container after each edit, passing the full current text as the filter.
 * UiHelper.renderAccountList receives the same recipes array every time.
 */
public final class RecipeSearchWatcher implements TextWatcher {
    public final MainActivity activity;
    public final LinearLayout container;
    public final JSONArray recipes;

    public RecipeSearchWatcher(MainActivity activity, LinearLayout container, JSONArray recipes) {
        this.activity = activity;
        this.container = container;
        this.recipes = recipes;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        UiHelper.renderAccountList(activity, container, recipes, s.toString());
    }

    @Override
    public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
    }
}
