package app.alribex.ui;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Starts a RequestTask on a new thread, so the request runs off the UI thread.
 */
public final class BackgroundTaskClickListener implements DialogInterface.OnClickListener {
    public final String targetName;
    public final Activity activity;
    public final int[] currentIndex;

    public BackgroundTaskClickListener(Activity activity, String link, int[] currentIndex) {
        this.activity = activity;
        this.targetName = link;
        this.currentIndex = currentIndex;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // The index is read from the shared one-slot array at click time, so the latest selection
        // is sent.
        int selectedIndex = this.currentIndex[0];
        RequestTask task = new RequestTask(this.activity, this.targetName, selectedIndex, 4);
        new Thread(task).start();
    }
}
