package app.alribex.ui;

import android.widget.LinearLayout;

import app.alribex.MainActivity;
import app.alribex.tasks.ActionRunnable;

/**
 * Loads a discover list off the UI thread. Mode "benim" reads /listelerim, and every other mode
 * reads /api/kesfet.
 */
public final class DiscoverLoader implements Runnable {
    public final MainActivity activity; public final LinearLayout container; public final String mode, city; public final int tag;
    public DiscoverLoader(MainActivity a, String m, String c, int t, LinearLayout box) {
        activity = a; mode = m; city = c; tag = t; container = box;
    }
    @Override public void run() {
        final MainActivity a = activity; final String mode = this.mode;
        // The followed ids must be loaded before the "takip" pid parameter below is built from
        // them.
        if (mode.equals("benim") || mode.equals("takip")) ListScreens.loadFollowState(a);
        String resp;
        if (mode.equals("benim")) {
            resp = ListScreens.fetchApi(a, "/listelerim", true);
        } else {
            // Any mode other than "populer" queries tur=yeni. An empty city leaves out the sehir
            // parameter entirely.
            String url = "/api/kesfet?tur=" + (mode.equals("populer") ? "populer" : "yeni")
                    + (city.isEmpty() ? "" : "&sehir=" + HttpClient.urlEncode(city));
            // With nothing followed, pid=yok is sent rather than an empty value.
            if (mode.equals("takip")) { StringBuilder ids = new StringBuilder(); for (Object id : ListScreens.followedIds) ids.append(ids.length() > 0 ? "," : "").append((String) id); url += "&pid=" + (ids.length() == 0 ? "yok" : ids.toString()); }
            resp = ListScreens.fetchApi(a, url, false);
        }
        final String respFinal = resp;
        // Views may only be touched on the UI thread, so the response is handed back there.
        a.runOnUiThread(new ActionRunnable(this, respFinal, 24, false));
    }
}
