/*
 * Loads profile or list data with network calls, then posts the result to the UI thread. The
 * constructor's parameter order selects the kind. A profile fetches /api/profil/<id> and refreshes
 * the follow state when a token exists. A list fetches /api/liste/<id>; if that returned data and
 * a token exists, it also refreshes the follow state and asks whether the user liked the list.
 */
package app.alribex.ui;

import android.app.Activity;
import android.app.Dialog;
import android.widget.LinearLayout;

import app.alribex.tasks.ActionRunnable;

import org.json.JSONObject;

// Arka plan iş parçacığından profil/liste verisini çekip sonucu UI thread'inde
// işleyen Runnable
public final class ProfileLoadTask implements Runnable {
	public final int kind;
	public final Activity activity;
	public final String id;
	public final Dialog dialog;
	public final LinearLayout layout;

	// case 0: profili yükle ve sonucu UI thread'ine gönder
	public ProfileLoadTask(Activity activity, String id, Dialog dialog, LinearLayout layout) {
		this.kind = 0;
		this.activity = activity;
		this.id = id;
		this.dialog = dialog;
		this.layout = layout;
	}

	// diğer tür: listeyi yükle, beğeni durumunu kontrol et, UI thread'ine gönder
	public ProfileLoadTask(Activity activity, String id, LinearLayout layout, Dialog dialog) {
		this.kind = 1;
		this.activity = activity;
		this.id = id;
		this.layout = layout;
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		switch (kind) {
			case 0: {
				String json = ListScreens.fetchApi(activity, "/api/profil/" + id, false);
				if (!CardRepository.getToken(activity).isEmpty()) ListScreens.loadFollowState(activity);
				activity.runOnUiThread(new ActionRunnable(this, json, 17, false));
				break;
			}
			default: {
				String json = ListScreens.fetchApi(activity, "/api/liste/" + id, false);
				boolean liked = false;
				// liked stays false when the list fetch returned null, there is no token, the like
				// request returned null, or its JSON fails to parse.
				if (json != null && !CardRepository.getToken(activity).isEmpty()) {
					ListScreens.loadFollowState(activity);
					String like = ListScreens.fetchApi(activity, "/begendim?id=" + id, true);
					if (like != null) {
						try {
							liked = new JSONObject(like).optBoolean("begendim");
						} catch (Exception ignored) {
						}
					}
				}
				activity.runOnUiThread(new AsyncTaskRunner(this, json, liked));
				break;
			}
		}
	}
}
