package app.alribex.ui;

import android.app.Activity;

/**
 * Init-complete listener of TaskRunner kind 2: once the ads SDK is initialised, the runner's
 * optional owner callback runs on the activity's UI thread.
 */
public final class SettingsHolder {
    public final TaskRunner settings;

    public SettingsHolder(TaskRunner settings) {
        this.settings = settings;
    }

    public final void onInitializationComplete(Object status) {
        Runnable done = (Runnable) settings.owner;
        if (done != null) {
            ((Activity) settings.arg).runOnUiThread(done);
        }
    }
}
