/*
 * Kind 0 locks its button at once and builds an AuthSession of kind 15 that serves as the single
 * result callback for both the no-token case and the queued work. The other branch appends rows to
 * liste.json under a lock on CardRepository.class, shows a toast with the count and then runs
 * onDone.
 */
package app.alribex.ui;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import app.alribex.tasks.ActionRunnable;
import app.alribex.tasks.BackgroundTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Click handler chosen by kind. Kind 0 passes the first string of data to an ActionRunnable run
 * through UiHelper.runIfLoggedIn. Any other kind copies target's "malzemeler" entries into
 * liste.json.
 */
public final class RecipeActionListener implements View.OnClickListener {
    public final Object data;
    public final Object target;
    public final Runnable onDone;
    public final int kind;
    public final Activity activity;

    public RecipeActionListener(Object target, Activity activity, Object data, Runnable onDone, int kind) {
        this.kind = kind;
        this.target = target;
        this.activity = activity;
        this.data = data;
        this.onDone = onDone;
    }

    @Override
    public final void onClick(android.view.View view) {
        switch (kind) {
            case 0: {
                // Kind 0 expects target to be a Button and data a String array; the button is
                // disabled before the token check.
                Button b = (Button) target;
                b.setEnabled(false);
                b.setText("Bekle…");
                String[] kp = (String[]) data;
                String kid = kp[0];
                AuthSession done = new AuthSession(
                        15,
                        this);
                Activity act = activity;
                String token = CardRepository.getToken(act);
                if (token.isEmpty()) {
                    // A missing token is reported through the same done callback that the
                    // background work uses, so both outcomes take one path.
                    done.onUpdated("Önce giriş yap.", false);
                    return;
                }
                ActionRunnable work = new ActionRunnable(27, act, done);
                UiHelper.runIfLoggedIn(act, new BackgroundTask(
                        kid,
                        work,
                        act,
                        done,
                        7
                ), work);
                return;
            }
            default: {
                JSONObject recipe = (JSONObject) target;
                // A null recipe or a missing "malzemeler" leaves added at 0; the toast still shows
                // "0 malzeme listeye eklendi" and onDone still runs.
                JSONArray ingredients = recipe == null ? null : recipe.optJSONArray("malzemeler");
                int added = 0;
                if (ingredients != null) {
                    JSONObject sourceCard = (JSONObject) data;
                    String source = sourceCard.optString("baslik");
                    // Holding CardRepository.class across read, append and save keeps other
                    // writers that lock the same class from losing entries in between.
                    synchronized (CardRepository.class) {
                        JSONArray shoppingList = CardRepository.readJsonFile(activity, "liste.json");
                        int i = 0;
                        while (i < ingredients.length()) {
                            try {
                                JSONObject ingredient = ingredients.optJSONObject(i);
                                if (ingredient != null) {
                                    String name = ingredient.optString("ad", "").trim();
                                    if (!name.isEmpty()) {
                                        // Entries with a blank "ad" are skipped, and a JSON null
                                        // "miktar" becomes an empty string. Example: {"ad":" Un
                                        // ","miktar":null} is stored as
                                        // {"ad":"Un","miktar":"","kaynak":source,"alindi":false}.
                                        String amount = ingredient.isNull("miktar") ? "" : ingredient.optString("miktar", "");
                                        shoppingList.put(new JSONObject().put("ad", name).put("miktar", amount)
                                                .put("kaynak", source).put("alindi", false));
                                        added = added + 1;
                                    }
                                }
                            } catch (Exception ignored) {
                                // bozuk bir kayıt döngüyü durdurmasın diye atlanır
                            }
                            i = i + 1;
                        }
                        // The file is written even when no entry was added.
                        CardRepository.saveJsonFileAndNotify(activity, "liste.json", shoppingList);
                    }
                }
                Toast.makeText(activity, added + " malzeme listeye eklendi", Toast.LENGTH_SHORT).show();
                // onDone must be a MainActivityTask or null; any other Runnable throws
                // ClassCastException here.
                MainActivityTask onDoneTask = (MainActivityTask) onDone;
                if (onDoneTask != null) onDoneTask.run();
                return;
            }
        }
    }
}
