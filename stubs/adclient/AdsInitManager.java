// Stand-in for Google Mobile Ads' MobileAds initialization manager; it reports itself initialized from the start.
package adclient;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AdsInitManager {
    private static final AdsInitManager INSTANCE = new AdsInitManager();
    public final Object lock = new Object();
    public final Object settingLock = new Object();
    public boolean initializing;
    public boolean initialized = true;
    public final List listeners = new ArrayList();
    public SettingManager settingManager;
    public Object requestConfig;
    public FormatPreloader interstitialPreloader, rewardedPreloader, appOpenPreloader;

    public static AdsInitManager getInstance() {
        return INSTANCE;
    }

    public Object status() {
        return null;
    }

    public void ensureManager(Context context) {
    }

    /**
     * Empty in this stub; the real manager starts the Mobile Ads SDK's initialization.
     */
    public void initialize() {
    }
}
