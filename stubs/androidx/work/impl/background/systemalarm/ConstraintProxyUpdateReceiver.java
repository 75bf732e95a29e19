// Stand-in for WorkManager's ConstraintProxyUpdateReceiver; library internals only compile against it.
package androidx.work.impl.background.systemalarm;

public class ConstraintProxyUpdateReceiver {
    public static String a;
}
