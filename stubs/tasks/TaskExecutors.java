// Stand-in for Play Services' TaskExecutors; library internals only compile against it.
package tasks;

import exec.InlineExecutor;

public class TaskExecutors {
    public static InlineExecutor inline;
}
