// Stand-in for Play Services' Task implementation (zzw); library internals only compile against it.
package tasks;

import com.google.android.gms.internal.ads.X6;

public class TaskResult {
    public boolean canceled;
    public X6 listeners;

    public void cancel() {}

    public void setError(Exception error) {}

    public void setValue(Object value) {}

    public Exception getError() { return null; }

    public void flushListeners() {}
}
