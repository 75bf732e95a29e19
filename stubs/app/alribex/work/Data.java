// Stand-in for WorkManager's Data; library internals only compile against it.
package app.alribex.work;

public class Data {
    public String b(String key) { return null; }
}
