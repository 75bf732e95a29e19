// Stand-in for a UMP internal consent-request processor: with alribex.ump=eea consent and privacy options are required
// and a form is offered; without it neither is required.
package processing;

import com.google.android.gms.internal.consent_sdk.Z0_2;
import com.google.android.gms.internal.consent_sdk.p_2;
import com.google.android.gms.internal.consent_sdk.x_2;
import status.Status;

public class ConsentProcessor {
    public Status process(x_2 request) {
        boolean eea = Z0_2.eea();
        Status status = new Status(eea ? 3 : 2);
        status.requirementStatus = eea ? 3 : 2;
        status.consentStatus = !eea ? 1 : Z0_2.answered ? 3 : 2;
        status.form = eea ? new p_2() : null;
        return status;
    }
}
