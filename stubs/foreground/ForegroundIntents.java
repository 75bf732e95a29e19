// Stand-in for WorkManager's SystemForegroundDispatcher intent builders; library internals only compile against it.
package foreground;

import android.content.Context;
import android.content.Intent;
import work.ForegroundInfo;

public class ForegroundIntents {
    public static Intent createNotifyIntent(Context context, String workSpecId, ForegroundInfo info) { return null; }
}
