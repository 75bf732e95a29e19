// Stand-in for WorkManager's scheduler; library internals only compile against it.
package scheduler;

import model.InsertAdapter;

public class WorkScheduler {
    public static String TAG;
    public InsertAdapter database;
}
