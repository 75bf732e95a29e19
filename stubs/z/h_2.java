// Stand-in for Room's minified RoomDatabase z.h_2; library internals only compile against it.
package z;

import android.database.Cursor;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class h_2 {
    public OpenHelper c;
    public boolean f;
    public ReentrantReadWriteLock h;

    public Cursor g(C.a_2 query) { return null; }

    public static class OpenHelper {
        public D.b_2 d() { return null; }
    }
}
