// Stand-in for WorkManager's StartWorkRunnable holder; library internals only compile against it.
package app.alribex.workrunner;

import app.alribex.extras.LaunchExtras;

public class WorkLauncher {
    public Processor processor;

    public static class Processor {
        public void start(String workSpecId, LaunchExtras extras) {}
    }
}
