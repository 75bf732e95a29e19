// Stand-in for WorkManager's AbstractFuture-based SettableFuture; library internals only compile against it.
package futures;

public class SettableFuture {
    public Object value;

    public void set(Object value) {}

    public void setException(Throwable error) {}
}
