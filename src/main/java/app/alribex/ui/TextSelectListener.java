package app.alribex.ui;

import android.view.View;

import app.alribex.MainActivity;

public final class TextSelectListener implements View.OnClickListener {
    public final int kind;
    public final MainActivity activity;
    public final String value;

    public TextSelectListener(MainActivity activity, String value, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.value = value;
    }

    @Override
    public final void onClick(View view) {
        // Kind 0 opens the profile whose id is value. Every other kind stores value as currentTab
        // and redraws, so kinds 1, 2 and higher behave the same.
        switch (kind) {
            case 0: ListScreens.showProfileLoading(activity, value); return;
            case 1: { activity.currentTab = value; activity.renderScreen(); return; }
            case 2: { activity.currentTab = value; activity.renderScreen(); return; }
            default: { activity.currentTab = value; activity.renderScreen(); return; }
        }
    }
}
