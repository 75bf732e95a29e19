package app.alribex.tasks;

import android.app.Dialog;
import android.widget.Toast;

import app.alribex.MainActivity;
import app.alribex.ui.CardRepository;
import app.alribex.ui.AccountActionClickListener;
import app.alribex.ui.FollowClickListener;
import app.alribex.ui.ListScreens;
import app.alribex.ui.MainActivityTask;

import org.json.JSONObject;

/**
 * kind 1 (UI) reports the profile photo result of TaskRunnable 10 and reopens the profile; kind 2
 * (UI) finishes the logout of TaskRunnable 12; kind 3 (background) sends a follow or unfollow
 * and hands the reply to ActionRunnable 16. flag is the saved/uploaded result, or for kind 3 the
 * requested follow state.
 */
public final class ShareClickListener implements Runnable {
    public final Object target;
    public final boolean flag;
    public final int kind;

    public ShareClickListener(Object target, boolean flag, int kind) {
        this.target = target;
        this.flag = flag;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1: {
                TaskRunnable task = (TaskRunnable) target;
                Toast.makeText((MainActivity) task.target, flag ? "Profil fotoğrafın güncellendi" : "Fotoğraf yüklenemedi, başka bir fotoğraf dene.", Toast.LENGTH_SHORT).show();
                ((MainActivityTask) task.extra).run();
                return;
            }
            case 2: {
                TaskRunnable task = (TaskRunnable) target;
                AccountActionClickListener listener = (AccountActionClickListener) task.extra;
                ((Dialog) task.payload).dismiss();
                if (!flag) {
                    Toast.makeText(listener.activity, "Kartların kaydedilemedi, internetini kontrol edip tekrar dene.", Toast.LENGTH_LONG).show();
                    return;
                }
                // Only the session is cleared; the cards stay on the device.
                CardRepository.clearSession(listener.activity);
                if (listener.dialogs[0] != null) listener.dialogs[0].dismiss();
                listener.holder.run();
                return;
            }
            default: {
                FollowClickListener listener = (FollowClickListener) target;
                JSONObject reply = null;
                try {
                    reply = ListScreens.postToApi(listener.activity, "/takip", new JSONObject().put("pid", listener.followKey).put("takip", flag));
                } catch (Exception ignored) {
                }
                listener.activity.runOnUiThread(new ActionRunnable(this, reply, 16, false));
            }
        }
    }
}
