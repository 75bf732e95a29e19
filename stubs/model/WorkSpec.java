// Stand-in for WorkManager's WorkSpec entity; library internals only compile against it.
package model;

public class WorkSpec {
    public String id;
    public int state;
    public String workerClassName;

    public boolean hasConstraints() { return false; }
}
