// Stand-in for WorkManager's PackageManagerHelper; library internals only compile against it.
package app.alribex.helpers;

import android.content.Context;

public class ComponentToggler {
    public static void setEnabled(Context context, Class component, boolean enabled) {}
}
