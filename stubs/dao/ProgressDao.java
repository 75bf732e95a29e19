// Stand-in for WorkManager's WorkProgressDao; library internals only compile against it.
package dao;

import model.InsertAdapter;

public class ProgressDao {
    public Object database;
    public InsertAdapter insertAdapter;
}
