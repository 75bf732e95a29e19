// Stand-in for a UMP internal action-handler Callable; library internals only compile against it.
package app.alribex.tasks;

import com.google.android.gms.internal.consent_sdk.F_2;
import java.util.concurrent.Callable;
import org.json.JSONObject;

public class ButtonClickListener implements Callable<Boolean> {
    public ButtonClickListener(F_2 handler, String action, JSONObject args, int kind) {}

    public Boolean call() { return false; }
}
