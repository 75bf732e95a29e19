/*
 * Acts as the app's completion and update listener. When a step finishes, it rebuilds the main
 * layout, renders the screen, starts background work, and then may ask for the nearby permission,
 * in that order. An update re-renders only when it is local, and the key is ignored.
 */
package app.alribex.ui;

import app.alribex.MainActivity;

public final class MainActivityCallback implements OnFinishedCallback, ListController {
    public final MainActivity activity;
    public MainActivityCallback(MainActivity activity) { this.activity = activity; }
    @Override public void onFinished() {
        activity.buildMainLayout(); activity.renderScreen(); activity.startBackgroundWork(); activity.maybeAskNearbyPermission();
    }
    @Override public void onUpdated(String key, boolean local) {
        if (local) activity.renderScreen();
    }
}
