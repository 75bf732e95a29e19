/*
 * Handles taps on a follow button. Without a stored token it only shows a toast. When already
 * following and the button has no tag, it asks for confirmation first. Otherwise it flips the flag
 * optimistically, redraws the button through the task, and disables the button while a background
 * job runs with the new value.
 */
package app.alribex.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.alribex.tasks.ShareClickListener;

// Takip düğmesi: giriş kontrolü, takibi bırakma onayı, iyimser güncelleme
public final class FollowClickListener implements android.view.View.OnClickListener {
	public final Activity activity;
	public final boolean[] state;
	public final TextView button;
	public final UiTask task;
	public final String followKey;
	public final TextView countView;

	public FollowClickListener(Activity activity, boolean[] state, TextView button, UiTask task, String followKey, TextView countView) {
		this.activity = activity;
		this.state = state;
		this.button = button;
		this.task = task;
		this.followKey = followKey;
		this.countView = countView;
	}

	@Override
	public final void onClick(View v) {
		if (CardRepository.getToken(activity).isEmpty()) {
			Toast.makeText(activity, "Takip etmek için giriş yap", Toast.LENGTH_SHORT).show();
			return;
		}
		if (state[0] && button.getTag() == null) {
			new AlertDialog.Builder(activity)
				.setMessage("Takibi bırakmak istiyor musun?")
				.setNegativeButton("Vazgeç", null)
				.setPositiveButton("Takibi bırak", new ClickActionListener(2, this))
				.show();
			return;
		}
		// state is a one-element array shared with the task and the background job, so each of
		// them sees the flipped value.
		state[0] = !state[0];
		task.run();
		button.setEnabled(false);
		ListScreens.runInBackground(new ShareClickListener(this, state[0], 3));
	}
}
