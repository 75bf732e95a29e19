// Stand-in for Play Services' inline (direct) task executor; library internals only compile against it.
package exec;

import java.util.concurrent.Executor;

public class InlineExecutor implements Executor {
    @Override
    public void execute(Runnable command) {}
}
