package app.alribex.ui;

import android.app.Activity;
import android.view.View;

/**
 * kind 1/2 open the follower/following tabs of pid value, 3 reports that profile, 4 opens it, 5
 * searches value in Maps, 6 compares its prices; 0, 7 and others open value as a link.
 */
public final class UrlClickListener implements View.OnClickListener {
    public final Activity activity;
    public final String value;
    public final int kind;

    public UrlClickListener(Activity activity, String value, int kind) {
        this.activity = activity;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 1: ListScreens.showFollowersDialog(activity, value, "takipci"); return;
            case 2: ListScreens.showFollowersDialog(activity, value, "takip"); return;
            // The report dialog sends its third argument as "pid"; a profile has no list id.
            case 3: ListScreens.showReportDialog(activity, "", value); return;
            case 4: ListScreens.showProfileLoading(activity, value); return;
            case 5: CardUi.openUrl(activity, "https://www.google.com/maps/search/?api=1&query=" + HttpClient.urlEncode(value)); return;
            case 6: CardUi.openUrl(activity, "https://www.google.com/search?tbm=shop&q=" + HttpClient.urlEncode(value)); return;
            default: CardUi.openUrl(activity, value);
        }
    }
}
