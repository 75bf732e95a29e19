// Stand-in for WorkManager's generated WorkDatabase_Impl; library internals only compile against it.
package androidx.work.impl;

public class WorkDatabase_Impl extends WorkDatabase {
}
