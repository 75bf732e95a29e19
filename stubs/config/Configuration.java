// Stand-in for the WorkManager object that stores a worker's foreground info; library internals only compile against it.
package config;

import work.ForegroundInfo;

public class Configuration {
    public void setForegroundInfo(String workSpecId, ForegroundInfo info) {}
}
