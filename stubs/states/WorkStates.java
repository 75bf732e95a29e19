// Stand-in for WorkManager's WorkInfo.State helpers; library internals only compile against it.
package states;

public class WorkStates {
    public static boolean isFinished(int state) { return false; }
}
