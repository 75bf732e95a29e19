// Stand-in for Google Mobile Ads' internal activity launcher; library internals only compile against it.
package app.alribex.share;

import android.content.Context;
import android.content.Intent;

public class IntentLauncher {
    public static void startActivity(Context context, Intent intent) {
    }
}
