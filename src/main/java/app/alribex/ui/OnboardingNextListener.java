/*
 * Handles the onboarding call-to-action. On a non-final page it sets the shared slide direction to
 * forward and shows the next page index. On the final page it stores a boolean preference and
 * opens the auth screen, passing the same callback on.
 */
package app.alribex.ui;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import app.alribex.MainActivity;

// Tanıtım akışındaki İleri / Hesap oluştur düğmesi
public final class OnboardingNextListener implements View.OnClickListener {
	public final boolean showAuth;
	public final MainActivity activity;
	public final FrameLayout displayStack;
	public final int page;
	public final OnboardingCallback refresher;

	public OnboardingNextListener(boolean showAuth, MainActivity activity, FrameLayout displayStack, int page, OnboardingCallback refresher) {
		this.showAuth = showAuth;
		this.activity = activity;
		this.displayStack = displayStack;
		this.page = page;
		this.refresher = refresher;
	}

	@Override
	public final void onClick(View v) {
		OnboardingCallback callback = this.refresher;
		if (!this.showAuth) {
			// Setting 1 here makes showPage start the next page offset to the right and slide it
			// into place.
			OnboardingPages.direction = 1;
			OnboardingPages.showPage(this.activity, this.displayStack, this.page + 1, callback);
		} else {
			this.activity.getSharedPreferences("alribex", Context.MODE_PRIVATE).edit().putBoolean("tanitim", true).apply();
			UiHelper.showAuthScreen(this.activity, true, new AuthSession(14, callback));
		}
	}
}
