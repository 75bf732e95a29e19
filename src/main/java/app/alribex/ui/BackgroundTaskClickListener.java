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

    public BackgroundTaskClickListener(Activity activity, String targetName, int[] currentIndex) {
        this.activity = activity;
        this.targetName = targetName;
        this.currentIndex = currentIndex;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // The index is read from the shared one-slot array at click time, so the latest selection
        // is sent.
        int selectedIndex = this.currentIndex[0];
        String id = this.targetName;
        Activity ctx = this.activity;
        RequestTask task = new RequestTask(ctx, id, selectedIndex, 4);
        new Thread(task).start();
    }
}
