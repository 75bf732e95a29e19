// Stand-in for Google Mobile Ads' internal setting manager; library internals only compile against it.
package adclient;

import com.google.android.gms.internal.ads.Bo;
import com.google.android.gms.internal.ads.ad;

public class SettingManager {
    public void setInitCallback(Bo callback) {
    }

    public void setAdapterFactory(ad factory) {
    }
}
