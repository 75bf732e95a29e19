/*
 * Handles dialog button clicks, with the action code choosing the behavior and the type that
 * target must have. Some actions open the store or a web page, some queue a TaskRunnable in the
 * background with this listener, and some only record the tapped index. Cases 5 and 7 write which
 * into a holder (an int array or an AtomicInteger) that the code that built the dialog reads
 * later. The second constructor always selects the default branch, and it does not keep the prompt
 * it is given.
 */
package app.alribex.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.alribex.runtime.ServiceRegistry;
import adsupport.PromptCallback;
import adsupport.SupportPrompt;
import adsupport.UriOpener;

import app.alribex.MainActivity;

import java.util.concurrent.atomic.AtomicInteger;

import app.alribex.work.TaskRunnable;
import app.alribex.tasks.BackgroundTask;

public final class ClickActionListener implements DialogInterface.OnClickListener {
    public final int action;
    public final Object target;

    public ClickActionListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.action) {
            // The market URI is tried only for store installs. If no app handles it, the store's
            // web page opens instead. Other installs go to the app's own download page.
            case 0:
                MainActivity activity = (MainActivity) this.target;
                if (AppUtils.isInstalledFromPlayStore(activity)) {
                    try {
                        activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + activity.getPackageName())));
                        return;
                    } catch (Exception e) {
                        CardUi.openUrl(activity, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
                        return;
                    }
                } else {
                    CardUi.openUrl(activity, "https://notava.example/indir");
                    return;
                }
            case 1:
                ListScreens.runInBackground(new TaskRunnable(12, this));
                return;
            case 2:
                // The "onay" tag is on the button only while the simulated click runs, so real
                // taps afterwards see a null tag.
                FollowClickListener holder = (FollowClickListener) this.target;
                holder.button.setTag("onay");
                holder.button.performClick();
                holder.button.setTag(null);
                return;
            case 3:
                ListScreens.runInBackground(new TaskRunnable(16, this));
                return;
            case 4:
                // The activity sits behind two hops: UiTask.target is a BackgroundTask, and its
                // fourth field holds the MainActivity.
                CardUi.pickImage((MainActivity) ((BackgroundTask) ((UiTask) this.target).target).fourth, 7);
                return;
            case 5:
                ((int[]) this.target)[0] = which;
                return;
            case 6:
                String[] perms = {"android.permission.ACCESS_BACKGROUND_LOCATION"};
                ((Activity) this.target).requestPermissions(perms, 42);
                return;
            case 7:
                ((AtomicInteger) this.target).set(which);
                return;
            case 8:
                ((PromptCallback) this.target).onPromptButton();
                return;
            default:
                UriOpener opener = ServiceRegistry.instance.uriOpener;
                UriOpener.open((Context) this.target, Uri.parse("https://support.google.com/dfp_premium/answer/7160685#push"));
                return;
        }
    }

    /**
     * Always selects action 9, the default branch, with the context used to open the help page.
     */
    public ClickActionListener(SupportPrompt prompt, Context context) {
        this.action = 9;
        this.target = context;
    }
}
