// Stand-in for a WorkManager future passed to SettableFuture.setFuture; library internals only compile against it.
package futures;

public class ConstraintEvent {
}
