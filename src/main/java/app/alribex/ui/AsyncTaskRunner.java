/*
 * Runs one of four unrelated jobs, chosen by taskId, which each constructor fixes: 0 fetches JSON
 * over HTTP, 1 renders a loaded list into a dialog, 2 forwards a list update to a ListController,
 * and 3 registers an observer with a lifecycle object once. The shared fields target, payload and
 * observed hold a different pair of objects and a flag for each job, so run() casts them by
 * taskId. Job 0 does network work and then hands its result to the UI thread through
 * ActionRunnable. Job 1 changes views, so it must itself run on the UI thread.
 */
package app.alribex.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.alribex.MainActivity;

import java.net.HttpURLConnection;

import org.json.JSONObject;

import app.alribex.tasks.ActionRunnable;
import app.alribex.tasks.TaskRunnable;

public final class AsyncTaskRunner implements Runnable {
    public final int taskId;
    public final Object target;
    /**
     * Not final because job 3 sets it to true after registering, so later run() calls skip the
     * registration.
     */
    public boolean observed;
    public final Object payload;

    /**
     * taskId 0: target is the activity used to get back to the UI thread. pendingWarning and prefs
     * are stored for ActionRunnable, which reads them back through this runner.
     */
    public AsyncTaskRunner(MainActivity activity, boolean pendingWarning, SharedPreferences prefs) {
        this.taskId = 0;
        this.target = activity;
        this.observed = pendingWarning;
        this.payload = prefs;
    }

    /**
     * taskId 2: payload carries the controller in its extra field, and target is the key passed to
     * onUpdated.
     */
    public AsyncTaskRunner(TaskRunnable binder, boolean initial, String listKey) {
        this.taskId = 2;
        this.payload = binder;
        this.observed = initial;
        this.target = listKey;
    }

    /**
     * taskId 1: a null response means the list could not be loaded, and liked is passed on to
     * renderListDetail.
     */
    public AsyncTaskRunner(ProfileLoadTask profileLoadTask, String response, boolean liked) {
        this.taskId = 1;
        this.payload = profileLoadTask;
        this.target = response;
        this.observed = liked;
    }

    /**
     * taskId 3: observed starts false, so the first run() performs the registration.
     */
    public AsyncTaskRunner(androidx.lifecycle.i_2 lifecycle, androidx.lifecycle.d observer) {
        this.taskId = 3;
        this.observed = false;
        this.target = lifecycle;
        this.payload = observer;
    }

    @Override
    public final void run() {
        switch (this.taskId) {
            case 0:
                // result stays null on any failure: a non-200 status, a network exception or a
                // body that is not valid JSON. ActionRunnable then receives null.
                JSONObject result = null;
                try {
                    HttpResponse response = HttpClient.request("GET", "https://api.notava.example/surum", null, null, 15000);
                    if (response.statusCode == HttpURLConnection.HTTP_OK) {
                        result = new JSONObject(response.body);
                    }
                } catch (Exception ignored) {
                }
                ActionRunnable ui = new ActionRunnable(this, result, 10, false);
                ((MainActivity) this.target).runOnUiThread(ui);
                break;
            case 1:
                ProfileLoadTask task = (ProfileLoadTask) this.payload;
                Dialog dialog = task.dialog;
                Activity activity = task.activity;
                LinearLayout listBox = task.layout;
                String body = (String) this.target;
                // With no body, the loading content is replaced by a centered not-found message
                // and a close button, whose listener is given this runner.
                if (body == null) {
                    listBox.removeAllViews();
                    TextView empty = ListScreens.createTextView(activity, "Bu liste bulunamadı ya da kaldırılmış.", 16, 700, CardUi.darkColor);
                    empty.setGravity(Gravity.CENTER);
                    listBox.addView(empty);
                    View closeButton = CardUi.createButton(activity, "Kapat", false);
                    closeButton.setOnClickListener(new MultiActionClickListener(1, this));
                    listBox.addView(closeButton);
                    break;
                } else {
                    try {
                        // Any parse or render exception dismisses the whole dialog, so a bad body
                        // never leaves it half-built.
                        ListScreens.renderListDetail(activity, dialog, listBox, new JSONObject(body), this.observed);
                        break;
                    } catch (Exception ignored) {
                        dialog.dismiss();
                        break;
                    }
                }
            case 2:
                ListController controller = (ListController) ((TaskRunnable) this.payload).extra;
                controller.onUpdated((String) this.target, this.observed);
                break;
            default:
                // Covers taskId 3. The flag makes d() run at most once for this runner, however
                // often run() is called.
                if (!this.observed) {
                    ((androidx.lifecycle.i_2) this.target).d((androidx.lifecycle.d) this.payload);
                    this.observed = true;
                    break;
                }
                break;
        }
    }
}
