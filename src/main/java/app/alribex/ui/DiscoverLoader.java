/*
 * Fetches discovery data off the UI thread, then posts the response to the UI thread through
 * ActionRunnable kind 24. Mode "benim" loads the user's own lists from a separate endpoint. Every
 * other mode builds a query on "/api/kesfet".
 */
package app.alribex.ui;

import android.widget.LinearLayout;

import app.alribex.MainActivity;
import app.alribex.tasks.ActionRunnable;

public final class DiscoverLoader implements Runnable {
    public final MainActivity activity; public final LinearLayout container; public final String mode, city; public final int requestId;
    public DiscoverLoader(MainActivity activity, String mode, String city, int requestId, LinearLayout container) {
        this.activity = activity; this.mode = mode; this.city = city; this.requestId = requestId; this.container = container;
    }
    @Override public void run() {
        final String mode = this.mode;
        // Follow state is loaded first for "benim" and "takip", so followedIds is filled before it
        // is read below.
        if (mode.equals("benim") || mode.equals("takip")) ListScreens.loadFollowState(activity);
        String response;
        if (mode.equals("benim")) {
            response = ListScreens.fetchApi(activity, "/listelerim", true);
        } else {
            // Every mode other than "populer" asks for "yeni". An empty city adds no filter.
            String url = "/api/kesfet?tur=" + (mode.equals("populer") ? "populer" : "yeni")
                    + (city.isEmpty() ? "" : "&sehir=" + HttpClient.urlEncode(city));
            // Followed ids are joined with commas, and "yok" is sent when there are none. For
            // example, "takip" with no city and no followed ids gives
            // "/api/kesfet?tur=yeni&pid=yok".
            if (mode.equals("takip")) { StringBuilder ids = new StringBuilder(); for (Object id : ListScreens.followedIds) ids.append(ids.length() > 0 ? "," : "").append((String) id); url += "&pid=" + (ids.length() == 0 ? "yok" : ids.toString()); }
            response = ListScreens.fetchApi(activity, url, false);
        }
        activity.runOnUiThread(new ActionRunnable(this, response, 24, false));
    }
}
