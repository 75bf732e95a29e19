// Stand-in for Room's RoomDatabase; library internals only compile against it.
package db;

public class BaseDatabase {
    public void beginTransaction() {}

    public void setTransactionSuccessful() {}

    public void endTransaction() {}

    public void prepare() {}
}
