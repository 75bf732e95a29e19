// Stand-in for Google Mobile Ads' internal client state (flag values); library internals only compile against it.
package adclient;

import com.google.android.gms.internal.ads.T9;

public class AdClientState {
    public static AdClientState instance;
    public Flags flags;

    public static class Flags {
        public boolean skipAppSettings;

        public Object get(T9 flag) {
            return null;
        }
    }
}
