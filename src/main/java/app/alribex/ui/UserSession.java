package app.alribex.ui;

import android.content.Context;

/**
 * Session holder read only by work.TaskRunnable kind 6.
 */
public final class UserSession {
    public Context context;
}
