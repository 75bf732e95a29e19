package app.alribex.ui;

import android.view.View;

import app.alribex.MainActivity;

public final class ButtonClickListener implements View.OnClickListener {
    public final int kind;
    public final MainActivity activity;
    public final OnFinishedCallback listener;
    public ButtonClickListener(MainActivity activity, OnFinishedCallback listener, int index) {
        kind = index;
        this.activity = activity;
        this.listener = listener;
    }
    /**
     * kind 0 clears the session and opens auth with true. Other kinds open auth with false and
     * keep the session.
     */
    @Override public void onClick(View v) { switch (kind) { case 0: final MainActivity a=activity; CardRepository.clearSession(a); UiHelper.showAuthScreen(a, true, listener); return; default: UiHelper.showAuthScreen(activity, false, listener);} }
}
