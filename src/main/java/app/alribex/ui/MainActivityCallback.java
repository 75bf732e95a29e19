package app.alribex.ui;

import app.alribex.MainActivity;

public final class MainActivityCallback implements OnFinishedCallback, ListController {
    public final MainActivity activity;
    public MainActivityCallback(MainActivity a) { activity = a; }
    @Override public void onFinished() {
        final MainActivity a = activity;
        a.buildMainLayout(); a.renderScreen(); a.startBackgroundWork(); a.maybeAskNearbyPermission();
    }
    /**
     * Only local updates re-render the screen. Other updates are ignored here.
     */
    @Override public void onUpdated(String key, boolean local) {
        if (local) activity.renderScreen();
    }
}
