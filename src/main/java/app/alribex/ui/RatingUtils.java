/*
 * Holds the star colors and helpers for place ratings: score formatting, a per-place key, and
 * loading and saving all ratings as one JSON object under "puanlar" in preferences. Loading and
 * saving are static synchronized, so they share the class lock.
 */
package app.alribex.ui;

import android.content.Context;
import android.graphics.Color;

import java.util.Locale;

import org.json.JSONObject;

public abstract class RatingUtils {
    public static final int accentColor = Color.rgb(232, 165, 0);
    public static final int mutedColor = Color.rgb(222, 218, 240);

    /**
     * The Turkish locale uses a decimal comma and Formatter rounds half up, so 4.25 → "4,3".
     */
    public static String formatScore(double score) {
        return String.format(new Locale("tr"), "%.1f", score);
    }

    /**
     * A key needs a name and at least one of sehir and ilce, otherwise null. Missing parts become
     * empty, and the whole is lowercased in Turkish: "Kebap", "İzmir", none → "kebap|izmir|".
     */
    public static String placeKey(JSONObject place) {
        if (place == null) return null;
        String ad = CardUi.optTrimmedString("ad", place);
        if (ad == null || (CardUi.optTrimmedString("sehir", place) == null && CardUi.optTrimmedString("ilce", place) == null)) {
            return null;
        }
        String sehir = CardUi.optTrimmedString("sehir", place);
        String ilce = CardUi.optTrimmedString("ilce", place);
        return (ad + "|" + (sehir == null ? "" : sehir) + "|" + (ilce == null ? "" : ilce)).toLowerCase(new Locale("tr"));
    }

    /**
     * An unreadable stored value gives an empty object, so the next save replaces it.
     */
    public static synchronized JSONObject loadRatings(Context context) {
        try {
            return new JSONObject(CardRepository.getPrefs(context).getString("puanlar", "{}"));
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /**
     * Read, change and write run under the class lock, so two saves cannot both read the same old
     * object and lose one update.
     */
    public static synchronized void saveRatings(Context context, String key, JSONObject rating) {
        JSONObject all = loadRatings(context);
        try {
            // If put fails, the ratings are still written back unchanged.
            all.put(key, rating);
        } catch (Exception ignored) {
        }
        CardRepository.getPrefs(context).edit().putString("puanlar", all.toString()).apply();
    }
}
