// Stand-in for a UMP internal consent-form factory; library internals only compile against it.
package formfactory;

import com.google.android.gms.internal.consent_sdk.d3;
import com.google.android.gms.internal.consent_sdk.f_2;
import com.google.android.gms.internal.consent_sdk.z2;

public class FormFactory {
    public FormFactory(z2 a, d3 b, d3 c, f_2 d, z2 e, d3 f) {}
}
