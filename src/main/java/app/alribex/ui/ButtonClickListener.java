/*
 * Opens the auth screen for the activity and forwards the stored listener. Kind 0 first clears the
 * saved session through CardRepository and passes true; any other kind skips the clearing and
 * passes false.
 */
package app.alribex.ui;

import android.view.View;

import app.alribex.MainActivity;

public final class ButtonClickListener implements View.OnClickListener {
    public final int kind;
    public final MainActivity activity;
    public final OnFinishedCallback listener;
    public ButtonClickListener(MainActivity activity, OnFinishedCallback listener, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.listener = listener;
    }
    @Override public void onClick(View v) { switch (kind) { case 0: CardRepository.clearSession(activity); UiHelper.showAuthScreen(activity, true, listener); return; default: UiHelper.showAuthScreen(activity, false, listener);} }
}
