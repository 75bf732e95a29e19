/*
 * Keeps place cards' coordinates current in the background and debounces the requests that start
 * this work. Kind 0 cancels any pending run on SyncManager's handler and schedules a new
 * TaskRunnable 3 seconds later, so a burst of calls collapses into one. Other kinds walk
 * kartlar.json, look up coordinates for cards whose tur is mekan when they are missing or stale,
 * store the result on the card, and then restart the proximity alerts.
 */
package app.alribex.ui;

import android.content.Context;

import app.alribex.work.TaskRunnable;

import org.json.JSONArray;
import org.json.JSONObject;

public final class LocationSyncRunnable implements Runnable {
    public final int kind;
    public final Context context;

    public LocationSyncRunnable(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // Example: calls at 0 s and 1 s leave only the second one scheduled, which fires
                // at 4 s.
                Runnable pending = SyncManager.pendingSync;
                if (pending != null) {
                    SyncManager.handler.removeCallbacks(pending);
                }
                SyncManager.pendingSync = new TaskRunnable(28, this);
                SyncManager.handler.postDelayed(SyncManager.pendingSync, 3000);
                break;
            default:
                try {
                    JSONArray cards = CardRepository.readJsonFile(context, "kartlar.json");
                    for (int i = 0; i < cards.length(); i++) {
                        JSONObject card = cards.optJSONObject(i);
                        if (card != null && "mekan".equals(card.optString("tur"))) {
                            // Google-sourced locations are refreshed after 30 days
                            boolean stale = "google".equals(card.optString("_konumKaynak")) && System.currentTimeMillis() - card.optLong("_konumZaman") > 30L * 24 * 3600000;
                            if (card.has("_lat") && !stale) {
                                continue;
                            }
                            // After a failed lookup, a card still without coordinates is retried
                            // at most once every 6 hours (21,600,000 ms).
                            if (!card.has("_lat") && System.currentTimeMillis() - card.optLong("_konumDenendi") < 6 * 3600000) {
                                continue;
                            }
                            double[] location = AppUtils.fetchPlaceLocation(context, card);
                            String cardId = card.optString("_id");
                            // A null result records nothing, so the card is tried again on the
                            // next run.
                            if (location != null) {
                                // An empty array means no place was found: stale coordinates are
                                // removed, the card is flagged and the attempt time is kept for
                                // the 6-hour wait.
                                if (location.length == 0) {
                                    if (stale) {
                                        CardRepository.updateCardField(context, cardId, "_lat", null);
                                        CardRepository.updateCardField(context, cardId, "_lon", null);
                                    }
                                    CardRepository.setCardFlag(context, cardId, "_konumYok");
                                    CardRepository.updateCardField(context, cardId, "_konumDenendi", Long.valueOf(System.currentTimeMillis()));
                                } else {
                                    CardRepository.updateCardField(context, cardId, "_lat", Double.valueOf(location[0]));
                                    CardRepository.updateCardField(context, cardId, "_lon", Double.valueOf(location[1]));
                                    CardRepository.updateCardField(context, cardId, "_konumYok", null);
                                    // A third element of 1.0 marks a google source and stamps the
                                    // time. Otherwise both fields are cleared, so those
                                    // coordinates never count as stale.
                                    CardRepository.updateCardField(context, cardId, "_konumKaynak", location[2] == 1.0d ? "google" : null);
                                    CardRepository.updateCardField(context, cardId, "_konumZaman", location[2] == 1.0d ? Long.valueOf(System.currentTimeMillis()) : null);
                                    Thread.sleep(1100L);
                                }
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
                // Reached even after an exception, because the catch block is empty.
                AppUtils.proximityStarted = false;
                AppUtils.registerProximityAlerts(context);
                break;
        }
    }
}
