// Stand-in for WorkManager's SettableFuture (set/setException, minified k/l/m); library internals only compile against it.
package futures;

public class SettableResult {
    public void set(Object value) {}

    public void setException(Throwable error) {}

    public void k(Object value) {}

    public void l(Throwable error) {}

    public void m(Object future) {}
}
