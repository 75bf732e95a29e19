// Stand-in for WorkManager's SystemForegroundService; library internals only compile against it.
package androidx.work.impl.foreground;

import android.app.NotificationManager;

public class SystemForegroundService {
    public NotificationManager l;
}
