package app.alribex.ui;

import android.app.Activity;
import android.view.View;

import org.json.JSONObject;

/**
 * kind 0 adds all places of the list to the user's cards (work TaskRunnable 10), 1 opens a place
 * row in Maps, 2 opens the list card's full list.
 */
public final class ShareCardListener implements View.OnClickListener {
    public final Activity activity;
    public final JSONObject listJson;
    public final int kind;

    public ShareCardListener(Activity activity, JSONObject listJson, int kind) {
        this.activity = activity;
        this.listJson = listJson;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0: ListScreens.runInBackground(new app.alribex.work.TaskRunnable(10, this)); return;
            case 1: {
                // Here listJson is one place; its map query falls back to name, district and city.
                String query = CardUi.optTrimmedString("harita", listJson);
                if (query == null) query = CardUi.joinNonEmpty(" ", listJson.optString("ad"), listJson.optString("ilce"), listJson.optString("sehir"));
                CardUi.openUrl(activity, "https://www.google.com/maps/search/?api=1&query=" + HttpClient.urlEncode(query));
                return;
            }
            default: ListScreens.showListLoading(activity, listJson.optString("id"));
        }
    }
}
