/*
 * Sets a billing period on click. A which of 0 stores "yillik" and any other value stores "aylik"
 * in a shared one-element array. onChange then runs so it can read the new value.
 */
package app.alribex.ui;

import android.view.View;

import app.alribex.tasks.TaskRunnable;

public final class PeriodSelectClickListener implements View.OnClickListener {
    public final int which;
    public final String[] result;
    public final TaskRunnable onChange;

    public PeriodSelectClickListener(String[] result, TaskRunnable onChange, int which) {
        this.which = which;
        this.result = result;
        this.onChange = onChange;
    }

    @Override
    public void onClick(View v) {
        switch (which) {
            case 0:
                result[0] = "yillik";
                onChange.run();
                return;
            default:
                result[0] = "aylik";
                onChange.run();
        }
    }
}
