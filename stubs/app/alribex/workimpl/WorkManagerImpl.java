// Stand-in for WorkManager's WorkManagerImpl; library internals only compile against it.
package app.alribex.workimpl;

import android.content.Context;
import androidx.work.impl.WorkDatabase;

public class WorkManagerImpl {
    public WorkDatabase workDatabase;

    public static WorkManagerImpl getInstance(Context context) { return null; }
}
