// Stand-in for WorkManager's ConstraintProxy.StorageNotLowProxy receiver; library internals only compile against it.
package androidx.work.impl.background.systemalarm;

public class ConstraintProxy$StorageNotLowProxy {
}
