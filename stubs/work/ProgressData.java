// Stand-in for WorkManager's progress Data; library internals only compile against it.
package work;

public class ProgressData {
}
