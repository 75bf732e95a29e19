// Stand-in for WorkManager's WorkProgress entity; library internals only compile against it.
package model;

import work.ProgressData;

public class ProgressEntry {
    public ProgressEntry(String workSpecId, ProgressData progress) {}
}
