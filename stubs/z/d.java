// Stand-in for Room's minified InvalidationTracker z.d; library internals only compile against it.
package z;

import java.util.concurrent.atomic.AtomicBoolean;

public class d {
    public h_2 c;
    public AtomicBoolean d;
    public Refresh f;
    public f.f_2 h;

    public boolean a() { return false; }

    public static class Refresh {
        public void l() {}
    }
}
