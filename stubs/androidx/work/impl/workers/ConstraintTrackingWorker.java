// Stand-in for WorkManager's ConstraintTrackingWorker; library internals only compile against it.
package androidx.work.impl.workers;

import android.content.Context;
import androidx.work.Worker;
import app.alribex.work.Data;
import appset.AppSetIdClient;
import futures.SettableResult;
import java.util.UUID;
import java.util.concurrent.Executor;

public class ConstraintTrackingWorker {
    public static String r;
    public Object m, n;
    public boolean o;
    public SettableResult p;
    public Worker q;

    public Data getInputData() { return null; }

    public WorkerFactory getWorkerFactory() { return null; }

    /**
     * Gives null in this stub, unlike WorkManager's ListenableWorker, which returns the
     * application context passed to the worker.
     */
    public Context getApplicationContext() { return null; }

    public UUID getId() { return null; }

    public AppSetIdClient getTaskExecutor() { return null; }

    public Executor getBackgroundExecutor() { return null; }

    public static class WorkerFactory {
        public Worker a(Context context, String className, Object params) { return null; }
    }
}
