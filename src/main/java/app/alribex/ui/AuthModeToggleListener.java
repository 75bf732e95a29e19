package app.alribex.ui;

import android.view.View;

import app.alribex.MainActivity;

public final class AuthModeToggleListener implements View.OnClickListener {
    public final MainActivity activity;
    public final boolean inRegister;
    public final OnFinishedCallback callback;

    public AuthModeToggleListener(MainActivity activity, boolean inRegister, OnFinishedCallback callback) {
        this.activity = activity;
        this.inRegister = inRegister;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        // Passes the inverse of inRegister, so the toggle on the sign-up form opens the login
        // form, and vice versa.
        UiHelper.showAuthScreen(activity, !inRegister, callback);
    }
}
