package app.alribex.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Kind, set by the constructor, picks the behaviour. Kind 0 resets WordmarkView after its animation.
 * Kind 1 disables the view and its h while animating and enables them again on end or cancel.
 */
public final class AnimatorListener extends AnimatorListenerAdapter {
    public final int kind;
    public final View view;

    public AnimatorListener(WordmarkView view) {
        super();
        this.kind = 0;
        this.view = view;
    }

    public AnimatorListener(w0.m_2 view) {
        super();
        this.kind = 1;
        this.view = view;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        switch (kind) {
            // Android also calls onAnimationEnd after a cancel, so enabling runs twice then.
            case 1:
                w0.m_2 view = (w0.m_2) this.view;
                view.setEnabled(true);
                view.h.setEnabled(true);
                break;
            default:
                super.onAnimationCancel(animation);
                break;
        }
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        switch (kind) {
            case 0:
                WordmarkView wordmark = (WordmarkView) this.view;
                // Restores the resting state so the wordmark draws normally between runs.
                wordmark.offset = 0.0f;
                wordmark.alpha = 1.0f;
                wordmark.stretch = 0.0f;
                wordmark.particles.clear();
                wordmark.invalidate();
                // Reschedules after 20 s only while running is set. A cancel also reaches this
                // path through onAnimationEnd.
                if (wordmark.running) {
                    wordmark.postDelayed(wordmark.restartRunnable, 20000L);
                }
                break;
            default:
                w0.m_2 view = (w0.m_2) this.view;
                view.setEnabled(true);
                view.h.setEnabled(true);
                return;
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        switch (kind) {
            case 1:
                w0.m_2 view = (w0.m_2) this.view;
                view.setEnabled(false);
                view.h.setEnabled(false);
                break;
            default:
                super.onAnimationStart(animation);
                break;
        }
    }
}
