package app.alribex.ui;

import app.alribex.MainActivity;

public final class OnboardingCallback implements OnFinishedCallback {
    public final MainActivity activity;
    public OnboardingCallback(MainActivity a) { activity = a; }
    /**
     * Builds the main layout before rendering into it. Background work and the nearby prompt come
     * after that.
     */
    @Override public void onFinished() {
        final MainActivity a = activity;
        a.buildMainLayout(); a.renderScreen(); a.startBackgroundWork(); a.maybeAskNearbyPermission();
    }
}
