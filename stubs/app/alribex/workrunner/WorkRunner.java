// Stand-in for WorkManager's WorkerWrapper; library internals only compile against it.
package app.alribex.workrunner;

import androidx.work.Worker;
import com.google.common.util.concurrent.ListenableFuture;
import app.alribex.work.WorkResult;
import model.WorkSpec;

public class WorkRunner {
    public static String TAG;
    public WorkSpec workSpec;
    public Worker worker;
    public ListenableFuture innerFuture;
    public WorkResult result;

    public void resolve() {}
}
