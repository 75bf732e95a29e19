/*
 * Click listener that copies value[0], read at click time, into currentFeed (kind 0) or currentTab
 * (otherwise) and redraws. Writes the caller makes to the array later still take effect.
 */
package app.alribex.ui;

import android.view.View;

import app.alribex.MainActivity;

public final class MainActivityStringSetter implements View.OnClickListener {
    public final int kind;
    public final String[] value;
    public final MainActivity activity;

    public MainActivityStringSetter(MainActivity activity, String[] value, int kind) {
        this.kind = kind;
        this.value = value;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: { activity.currentFeed = value[0]; activity.renderScreen(); return; }
            default: { activity.currentTab = value[0]; activity.renderScreen(); return; }
        }
    }
}
