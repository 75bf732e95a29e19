package app.alribex.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import app.alribex.MainActivity;

// Tanıtım sayfalarında kaydırma: sola kaydırınca İleri, sağa kaydırınca Geri
public final class SwipeListener extends GestureDetector.SimpleOnGestureListener {
    public final MainActivity activity;
    public final FrameLayout[] holder;
    public final OnboardingCallback callback;

    public SwipeListener(MainActivity activity, FrameLayout[] holder, OnboardingCallback callback) {
        this.activity = activity;
        this.holder = holder;
        this.callback = callback;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Mostly vertical flings are left to the page. The last page is left only backwards, so
        // the account step still needs its button.
        if (Math.abs(velocityX) < Math.abs(velocityY)) return false;
        int page = OnboardingPages.currentPage;
        if (velocityX < 0 && page < 4) {
            OnboardingPages.direction = 1;
            OnboardingPages.showPage(activity, holder[0], page + 1, callback);
            return true;
        }
        if (velocityX > 0 && page > 0) {
            OnboardingPages.direction = -1;
            OnboardingPages.showPage(activity, holder[0], page - 1, callback);
            return true;
        }
        return false;
    }
}
