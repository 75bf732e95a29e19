// Stand-in for a UMP internal consent-request processor; library internals only compile against it.
package processing;

import com.google.android.gms.internal.consent_sdk.x_2;
import status.Status;

public class ConsentProcessor {
    public Status process(x_2 request) { return null; }
}
