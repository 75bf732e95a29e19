/*
 * Shares a profile on click. The name is taken from the item's "ad" field and passed with the
 * stored pid and flag to ListScreens.shareProfile.
 */
package app.alribex.ui;

import android.app.Activity;
import android.view.View;

import org.json.JSONObject;

public final class ShareProfileClickListener implements View.OnClickListener {
    public final String pid;
    public final boolean flag;
    public final Activity activity;
    public final JSONObject item;

    public ShareProfileClickListener(Activity activity, JSONObject item, String pid, boolean flag) {
        this.activity = activity;
        this.item = item;
        this.pid = pid;
        this.flag = flag;
    }

    @Override
    public void onClick(View view) {
        // The name is read at click time, so any later change to the item's "ad" is used.
        String name = this.item.optString("ad");
        ListScreens.shareProfile(this.activity, name, this.pid, this.flag);
    }
}
