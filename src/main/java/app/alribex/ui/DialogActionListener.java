package app.alribex.ui;

import android.app.AlertDialog;
import android.view.View;

import app.alribex.MainActivity;

public final class DialogActionListener implements View.OnClickListener {
    public final AlertDialog dialog;
    public final MainActivity activity;
    public final int kind;

    public DialogActionListener(AlertDialog dialog, MainActivity activity, int kind) {
        this.kind = kind;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Both branches dismiss the dialog before acting. Kind 0 shares ListScreens.ownerPid under
        // the stored display name; any other kind opens that id's profile.
        switch (kind) {
            case 0:
            dialog.dismiss();
            ListScreens.shareProfile(activity, CardRepository.getDisplayName(activity), ListScreens.ownerPid, true);
            return;
        default:
            dialog.dismiss();
            ListScreens.showProfileLoading(activity, ListScreens.ownerPid);
            return;
        }
    }
}
