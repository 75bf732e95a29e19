/*
 * Handles a tap on one of five rating stars. It requires a login token, works out the new score
 * from the user's previous one, repaints the stars at once and hands the score to a DispatchTask
 * on a new thread. ratings is a one-element holder, so a later update of the place's rating object
 * is seen by each tap.
 */
package app.alribex.ui;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONObject;

import app.alribex.tasks.BackgroundTask;
import app.alribex.tasks2.DispatchTask;

public final class RatingClickListener implements View.OnClickListener {
    public final Activity activity;
    public final MainActivityTask callback;
    public final JSONObject[] ratings;
    public final int score;
    public final TextView[] stars;
    public final BackgroundTask paintStars;
    public final JSONObject place;
    public final String placeKey;

    public RatingClickListener(Activity activity, JSONObject[] placeRef, int score, TextView[] stars, JSONObject place, BackgroundTask onRated, String placeKey, MainActivityTask renderAfter) {
        this.activity = activity;
        this.ratings = placeRef;
        this.score = score;
        this.stars = stars;
        this.place = place;
        this.paintStars = onRated;
        this.placeKey = placeKey;
        this.callback = renderAfter;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        if (CardRepository.getToken(activity).isEmpty()) {
            Toast.makeText(activity, "Puan vermek için giriş yap", Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject current = ratings[0];
        // The previous score comes from the "benim" field, or 0 when nothing is loaded. Tapping
        // the current score again clears it: previous 4, tap 4 → 0 stars; previous 4, tap 3 → 3
        // stars.
        int previous = current == null ? 0 : current.optInt("benim");
        int selectedStars = score;
        if (previous == selectedStars) selectedStars = 0;
        // Star k is lit when k < selectedStars, so 3 lights stars 0 to 2 and 0 dims all five.
        // Repainting here gives feedback before the network work finishes.
        for (int k = 0; k < 5; k++) {
            stars[k].setTextColor(k < selectedStars ? RatingUtils.accentColor : RatingUtils.mutedColor);
        }
        // The thread gets the new score, with 5 and this listener, which gives it access to the
        // place, the key and the callbacks.
        new Thread(new DispatchTask(selectedStars, 5, this)).start();
    }
}
