/*
 * Synchronises the local kartlar.json and liste.json files with a remote endpoint for the
 * signed-in account. Shared preferences hold a kirli flag for unsent local changes and a
 * veriSahibi entry naming the email whose data is on the device. Download first wipes data
 * belonging to another account. While changes are pending and local data exists, it pushes instead
 * of pulling; otherwise it replaces both files with the server copy. LocationSyncRunnable uses the
 * static handler and pendingSync to debounce scheduled work.
 */
package app.alribex.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.alribex.work.TaskRunnable;

import java.io.File;
import java.net.HttpURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class SyncManager {
    public static TaskRunnable pendingSync;
    /**
     * Bound to the main looper, so runnables posted here run on the UI thread.
     */
    public static final Handler handler = new Handler(Looper.getMainLooper());

    public static String[][] buildHeaders(Context context) {
        return new String[][]{
                {"x-alribex-cihaz", CardRepository.getOrCreateDeviceId(context)},
                {"authorization", "Bearer " + CardRepository.getToken(context)},
                {"content-type", "application/json"}
        };
    }

    /**
     * Both sync methods are static synchronized and share the class lock; downloadData's call to
     * uploadData re-enters that lock on the same thread.
     */
    public static synchronized boolean uploadData(Context context) {
        String token = CardRepository.getToken(context);
        // Without a token, both methods return false before any file or network work.
        if (token.isEmpty()) return false;
        try {
            JSONObject data = new JSONObject()
                    .put("kartlar", CardRepository.readJsonFile(context, "kartlar.json"))
                    .put("liste", CardRepository.readJsonFile(context, "liste.json"));
            HttpResponse response = HttpClient.request("POST", "https://api.cardsync.example/veri", buildHeaders(context), data.toString(), 30000);
            // Only a 200 reply clears the dirty flag. Any other status or an exception leaves it
            // set, so a later download uploads again.
            if (response.statusCode == HttpURLConnection.HTTP_OK) {
                context.getSharedPreferences("alribex", Context.MODE_PRIVATE).edit()
                        .putBoolean("kirli", false)
                        .putString("veriSahibi", CardRepository.getEmail(context))
                        .apply();
                return true;
            }
        } catch (Exception ignored) {}
        return false;
    }

    public static synchronized boolean downloadData(Context context) {
        String token = CardRepository.getToken(context);
        if (token.isEmpty()) return false;
        String currentOwner = context.getSharedPreferences("alribex", Context.MODE_PRIVATE).getString("veriSahibi", "");
        // A stored owner that differs from the current email, ignoring case, means another
        // account's data is on the device, so it is cleared first. An empty owner skips this step.
        if (!currentOwner.isEmpty() && !currentOwner.equalsIgnoreCase(CardRepository.getEmail(context)))
            clearLocalData(context);
        // Pending local changes win: they are uploaded and false is returned without fetching, so
        // the server copy can't overwrite them.
        if (CardRepository.getPrefs(context).getBoolean("kirli", false)
                && CardRepository.readJsonFile(context, "kartlar.json").length()
                + CardRepository.readJsonFile(context, "liste.json").length() > 0) {
            uploadData(context);
            return false;
        }
        try {
            HttpResponse response = HttpClient.request("GET", "https://api.cardsync.example/veri", buildHeaders(context), null, 30000);
            if (response.statusCode != HttpURLConnection.HTTP_OK) return false;
            JSONObject data = new JSONObject(response.body);
            JSONArray incomingCards = data.optJSONArray("kartlar");
            JSONArray incomingList = data.optJSONArray("liste");
            if (incomingCards != null) {
                String oldCards = CardRepository.readJsonFile(context, "kartlar.json").toString();
                for (int index = 0; index < incomingCards.length(); index++) {
                    JSONObject card = incomingCards.optJSONObject(index);
                    if (card != null) card.remove("_resimDenendi");
                }
                // The server copy replaces both files as a whole; a missing liste becomes an empty
                // array.
                CardRepository.writeJsonAtomically(context, "kartlar.json", incomingCards);
                CardRepository.writeJsonAtomically(context, "liste.json", incomingList == null ? new JSONArray() : incomingList);
                context.getSharedPreferences("alribex", Context.MODE_PRIVATE).edit()
                        .putBoolean("kirli", false)
                        .putString("veriSahibi", CardRepository.getEmail(context))
                        .apply();
                // Returns true only when the card JSON text differs from what was on disk before.
                return !oldCards.equals(incomingCards.toString());
            }
            // When the reply has no kartlar, local data is uploaded if any exists; otherwise only
            // the owner is recorded.
            if (CardRepository.readJsonFile(context, "kartlar.json").length()
                    + CardRepository.readJsonFile(context, "liste.json").length() > 0)
                uploadData(context);
            else context.getSharedPreferences("alribex", Context.MODE_PRIVATE).edit()
                    .putString("veriSahibi", CardRepository.getEmail(context))
                    .apply();
        } catch (Exception ignored) {}
        return false;
    }

    /**
     * Resets both files, deletes the files under resim and profil.jpg, and clears the sync
     * entries. Failed deletions are ignored.
     */
    public static void clearLocalData(Context context) {
        CardRepository.writeJsonAtomically(context, "kartlar.json", new JSONArray());
        CardRepository.writeJsonAtomically(context, "liste.json", new JSONArray());
        File[] imageFiles = new File(context.getFilesDir(), "resim").listFiles();
        if (imageFiles != null)
            for (File imageFile : imageFiles) imageFile.delete();
        new File(context.getFilesDir(), "profil.jpg").delete();
        context.getSharedPreferences("alribex", Context.MODE_PRIVATE).edit()
                .putBoolean("kirli", false)
                .remove("veriSahibi")
                .remove("yakinIdler")
                .apply();
    }
}
