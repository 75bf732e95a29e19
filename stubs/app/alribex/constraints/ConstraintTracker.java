// Stand-in for WorkManager's WorkConstraintsTracker; library internals only compile against it.
package app.alribex.constraints;

import android.content.Context;
import java.util.List;

public class ConstraintTracker {
    public ConstraintTracker(Context context, Object taskExecutor, Object callback) {}

    public void replace(List workSpecs) {}

    public boolean areAllConstraintsMet(String workSpecId) { return false; }
}
