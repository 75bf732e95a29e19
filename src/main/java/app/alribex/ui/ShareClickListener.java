package app.alribex.ui;

import android.app.Activity;
import android.view.View;

import org.json.JSONObject;

/**
 * Built as (activity, list, id) it shares the list; built as (activity, id, list) it reports it,
 * sending the list owner's pid along.
 */
public final class ShareClickListener implements View.OnClickListener {
    public final Activity activity;
    public final JSONObject list;
    public final String id;
    public final boolean report;

    public ShareClickListener(Activity activity, JSONObject list, String id) {
        this.activity = activity;
        this.list = list;
        this.id = id;
        this.report = false;
    }

    public ShareClickListener(Activity activity, String id, JSONObject list) {
        this.activity = activity;
        this.list = list;
        this.id = id;
        this.report = true;
    }

    @Override
    public void onClick(View v) {
        if (report) {
            ListScreens.showReportDialog(activity, id, list.optString("pid"));
            return;
        }
        ListScreens.shareList(activity, list.optString("baslik"), list.optString("link", "https://listora.example/l/" + id));
    }
}
