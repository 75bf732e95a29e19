// Stand-in for Google Mobile Ads' internal flag settings; library internals only compile against it.
package settings;

import com.google.android.gms.internal.ads.T9;

public class SettingsHolder {
    public static SettingsHolder settings;
    public Flags flagValues;

    public static class Flags {
        public Object a(T9 flag) {
            return null;
        }
    }
}
