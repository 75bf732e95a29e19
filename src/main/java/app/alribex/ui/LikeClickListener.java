/*
 * Handles a tap on a recipe's like control. With no stored token it shows a login toast and stops.
 * Otherwise it hands itself to a TaskRunnable of kind 17 through ListScreens.runInBackground, so
 * the recipe id, both text views, the starting count and the recipe travel together.
 */
package app.alribex.ui;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.alribex.work.TaskRunnable;

import org.json.JSONObject;

public final class LikeClickListener implements View.OnClickListener {
    public final Activity activity;
    public final String recipeId;
    public final TextView likeCountView;
    public final TextView likeLabelView;
    public final int likeCount;
    public final JSONObject recipe;

    public LikeClickListener(Activity activity, String recipeId, TextView likeCountView, TextView likeLabelView, int likeCount, JSONObject recipe) {
        this.activity = activity;
        this.recipeId = recipeId;
        this.likeCountView = likeCountView;
        this.likeLabelView = likeLabelView;
        this.likeCount = likeCount;
        this.recipe = recipe;
    }

    @Override
    public final void onClick(View v) {
        String token = CardRepository.getToken(activity);
        // An empty token means no signed-in user; the check runs before anything is queued, so
        // nothing is sent.
        if (token.isEmpty()) {
            Toast.makeText(activity, "Beğenmek için giriş yap", Toast.LENGTH_SHORT).show();
            return;
        }
        ListScreens.runInBackground(new TaskRunnable(17, this));
    }
}
