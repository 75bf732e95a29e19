package app.alribex.ui;

import android.view.View;

import app.alribex.MainActivity;

public final class ConsentToggleListener implements View.OnClickListener {
    public final MainActivity activity;
    public final boolean show;
    public final OnFinishedCallback callback;

    public ConsentToggleListener(MainActivity activity, boolean show, OnFinishedCallback callback) {
        this.activity = activity;
        this.show = show;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        // Passes the inverse of show, so a listener built with true opens the auth screen with
        // false, and vice versa.
        UiHelper.showAuthScreen(activity, !show, callback);
    }
}
