/*
 * When onboarding finishes, builds the main layout, renders the screen, starts background work,
 * and then may ask for the nearby permission, in that order.
 */
package app.alribex.ui;

import app.alribex.MainActivity;

public final class OnboardingCallback implements OnFinishedCallback {
    public final MainActivity activity;
    public OnboardingCallback(MainActivity activity) { this.activity = activity; }
    @Override public void onFinished() {
        activity.buildMainLayout(); activity.renderScreen(); activity.startBackgroundWork(); activity.maybeAskNearbyPermission();
    }
}
