/*
 * When the postpone button is tapped, saves the version given at construction under surumErtelenen
 * and the current time in milliseconds under surumErteleZaman, in the "alribex" preferences.
 * apply() writes both values together and in the background.
 */
package app.alribex.ui;

import android.content.Context;
import android.content.DialogInterface;

import app.alribex.MainActivity;

public final class PostponeUpdateListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final long version;

    public PostponeUpdateListener(MainActivity activity, long version) {
        this.activity = activity;
        this.version = version;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        activity.getSharedPreferences("alribex", Context.MODE_PRIVATE).edit().putLong("surumErtelenen", this.version).putLong("surumErteleZaman", System.currentTimeMillis()).apply();
    }
}
