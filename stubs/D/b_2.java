// Stand-in for Room's minified framework SQLite database wrapper D.b_2; library internals only compile against it.
package D;

import android.database.sqlite.SQLiteDatabase;

public class b_2 {
    public SQLiteDatabase i;

    public void a() {}

    public void k() {}

    public void g() {}
}
