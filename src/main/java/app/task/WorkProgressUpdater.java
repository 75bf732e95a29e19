/*
 * Stores the work database and task executor passed in, and creates a "WorkProgressUpdater" log
 * tag once at class load, kept in TAG.
 */
package app.task;

import app.alribex.work.WorkLogger;

import appset.AppSetIdClient;

import androidx.work.impl.WorkDatabase;

public final class WorkProgressUpdater {
    public static final String TAG = WorkLogger.createTag("WorkProgressUpdater");
    public final WorkDatabase workDatabase;
    public final AppSetIdClient taskExecutor;

    public WorkProgressUpdater(WorkDatabase workDatabase, AppSetIdClient taskExecutor) {
        this.workDatabase = workDatabase;
        this.taskExecutor = taskExecutor;
    }
}
