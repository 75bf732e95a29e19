/*
 * Bundles the configuration and task executor with a DAO taken from the work database;
 * TaskRunnable kind 0 reads a work item's state through that DAO before storing foreground info.
 */
package app.task;

import app.alribex.work.WorkLogger;

import appset.AppSetIdClient;
import config.Configuration;

import androidx.work.impl.WorkDatabase;

public final class ForegroundUpdater {
    public final Configuration configuration;
    public final AppSetIdClient taskExecutor;
    public final com.google.android.gms.internal.consent_sdk.b_2 workSpecDao;

    static {
        WorkLogger.createTag("WMFgUpdater");
    }

    public ForegroundUpdater(WorkDatabase workDatabase, Configuration configuration, AppSetIdClient taskExecutor) {
        this.configuration = configuration;
        this.taskExecutor = taskExecutor;
        this.workSpecDao = workDatabase.n();
    }
}
