/*
 * Shows the list for the current tab, loading it first when needed. A cached array goes straight
 * to callbacks[0]. Otherwise the container shows a spinner and a DispatchTask is queued in the
 * background with the tab index, the constant 4 and this runnable.
 */
package app.alribex.ui;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import org.json.JSONArray;

import app.alribex.tasks2.DispatchTask;

public final class ListLoaderRunnable implements Runnable {
    public final String[] tabs;
    public final JSONArray[] lists;
    public final Runnable[] callbacks;
    public final LinearLayout container;
    public final Activity activity;
    public final String personId;

    public ListLoaderRunnable(String[] tabs, JSONArray[] lists, Runnable[] callbacks, LinearLayout container, Activity activity, String personId) {
        this.tabs = tabs;
        this.lists = lists;
        this.callbacks = callbacks;
        this.container = container;
        this.activity = activity;
        this.personId = personId;
    }

    @Override
    public void run() {
        int tabIndex = tabs[0].equals("takip") ? 1 : 0;
        // already loaded: just render
        if (lists[tabIndex] != null) {
            callbacks[0].run();
            return;
        }
        container.removeAllViews();
        // The spinner replaces the old rows, so the other tab's list is not left on screen while
        // loading.
        container.addView(new ProgressBar(activity));
        ListScreens.runInBackground(new DispatchTask(tabIndex, 4, this));
    }
}
