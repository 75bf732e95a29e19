/*
 * Starts a background RequestTask when a dialog button is pressed. The task gets the link, the
 * reason chosen in the dialog and the constant 4.
 */
package app.alribex.ui;

import android.app.Activity;
import android.content.DialogInterface;

public final class BackgroundTaskClickListener implements DialogInterface.OnClickListener {
    public final String link;
    public final Activity activity;
    public final int[] reasonIndex;

    public BackgroundTaskClickListener(Activity activity, String link, int[] reasonIndex) {
        this.activity = activity;
        this.link = link;
        this.reasonIndex = reasonIndex;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // The index is read at click time, not in the constructor, so the choice made after the
        // listener was built is the one sent.
        int selectedIndex = this.reasonIndex[0];
        RequestTask task = new RequestTask(this.activity, this.link, selectedIndex, 4);
        new Thread(task).start();
    }
}
