// Stand-in for WorkManager's Room database WorkDatabase; library internals only compile against it.
package androidx.work.impl;

import com.google.android.gms.internal.consent_sdk.b_2;
import dao.ProgressDao;
import db.BaseDatabase;

public class WorkDatabase extends BaseDatabase {
    public b_2 n() { return null; }

    public b_2 workSpecDao() { return null; }

    public ProgressDao m() { return null; }
}
