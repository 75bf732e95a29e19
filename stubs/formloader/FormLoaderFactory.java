// Stand-in for a UMP internal consent-form loader factory; library internals only compile against it.
package formloader;

import com.google.android.gms.internal.consent_sdk.d3;
import com.google.android.gms.internal.consent_sdk.n_2;
import com.google.android.gms.internal.consent_sdk.z2;

public class FormLoaderFactory {
    public FormLoaderFactory(z2 a, d3 b, d3 c, d3 d, z2 e, n_2 f, d3 g) {}
}
