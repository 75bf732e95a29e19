// Stand-in for Play Services App Set ID client (minified a1.e_2, also WorkManager's task executor type); library internals only compile against it.
package appset;

import android.content.Context;
import android.content.SharedPreferences;

public class AppSetIdClient {
    public Object context, i;

    public static SharedPreferences prefs(Context context) { return null; }

    public static SharedPreferences m(Context context) { return null; }

    public static void markUsed(Context context) throws AppSetIdException {}
}
