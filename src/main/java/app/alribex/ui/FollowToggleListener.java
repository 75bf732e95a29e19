/*
 * Click listener that writes "takipci" (kind 0) or "takip" (otherwise) into slot 0 of the caller's
 * shared state array. It then runs the same action.
 */
package app.alribex.ui;

import android.view.View;

public final class FollowToggleListener implements View.OnClickListener {
    public final int kind;
    public final String[] state;
    public final ListLoaderRunnable action;

    public FollowToggleListener(String[] state, ListLoaderRunnable action, int kind) {
        this.kind = kind;
        this.state = state;
        this.action = action;
    }

    @Override
    public final void onClick(android.view.View view) {
        switch (kind) {
            case 0: state[0] = "takipci"; action.run(); return;
            default: state[0] = "takip"; action.run(); return;
        }
    }
}
