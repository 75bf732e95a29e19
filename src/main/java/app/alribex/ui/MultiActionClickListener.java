/*
 * Routes one click handler to several actions chosen by the action code. For each action, target
 * is cast to the type it needs: a FollowListRenderer whose profile is shared, an AsyncTaskRunner
 * whose payload dialog is dismissed, an Activity that opens a text share chooser, a plain
 * Runnable, or an ActivityHolder that is finished.
 */
package app.alribex.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.Objects;

import app.screen.ActivityHolder;

public final class MultiActionClickListener implements View.OnClickListener {
    /**
     * Codes 0 to 3 pick the matching case; any other value goes to the ActivityHolder branch.
     */
    public final int action;
    /**
     * The target must match the action's type, or the cast in onClick throws ClassCastException.
     */
    public final Object target;

    public MultiActionClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0:
                FollowListRenderer renderer = (FollowListRenderer) target;
                Activity activity = renderer.activity;
                ListScreens.shareProfile(activity, CardRepository.getDisplayName(activity), renderer.profileId, true);
                return;
            case 1:
                ProfileLoadTask task = (ProfileLoadTask) ((AsyncTaskRunner) target).payload;
                task.dialog.dismiss();
                return;
            case 2:
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, "Kaydettiğin gönderileri tarif, mekan ve ürün kartına çeviren Demoapp'ı dene: https://demoapp.example");
                Intent chooser = Intent.createChooser(intent, "Paylaş");
                ((Activity) target).startActivity(chooser);
                return;
            case 3:
                ((Runnable) target).run();
                return;
            default:
                ActivityHolder holder = (ActivityHolder) target;
                // State 2 is recorded on the holder before its activity is finished.
                holder.state = 2;
                holder.activity.finish();
        }
    }

    public MultiActionClickListener(ActivityHolder holder) {
        this.action = 4;
        Objects.requireNonNull(holder);
        this.target = holder;
    }
}
