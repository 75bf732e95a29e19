/*
 * Edits an ordered list held in task.second according to the clicked button's id, then re-renders
 * through the first runnable in task.fourth.
 */
package app.alribex.ui;

import android.view.View;

import java.util.ArrayList;

import org.json.JSONObject;

import app.task.TaskRunnable;

public final class RowClickListener implements View.OnClickListener {
    public final TaskRunnable task;
    public final int idx;

    public RowClickListener(TaskRunnable task, int idx) {
        this.task = task;
        this.idx = idx;
    }

    @Override
    public void onClick(View btn) {
        // button ids: 1 = move up, 2 = move down, 3 = remove
        int id = btn.getId();
        int position = this.idx;
        TaskRunnable task = this.task;
        // Moving up from 0 or down from the last index does nothing. For example, moving position
        // 2 up removes item 2 and reinserts it at 1.
        if (id == 1 && position > 0) {
            ArrayList<JSONObject> list = (ArrayList<JSONObject>) task.second;
            list.add(position - 1, list.remove(position));
        } else if (id == 2 && position < ((ArrayList<?>) task.second).size() - 1) {
            ArrayList<JSONObject> list = (ArrayList<JSONObject>) task.second;
            list.add(position + 1, list.remove(position));
        } else if (id == 3) {
            ((ArrayList<?>) task.second).remove(position);
        }
        ((Runnable[]) task.fourth)[0].run();
    }
}
