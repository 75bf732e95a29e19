// Stand-in for WorkManager's constraint-tracking scheduler; library internals only compile against it.
package app.alribex.constraints;

import java.util.List;
import java.util.Map;

public class ConstraintWatcher {
    public Object lock;
    public Map trackedById;
    public List trackedSpecs;
    public ConstraintTracker controller;
}
