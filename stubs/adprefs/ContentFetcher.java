// Stand-in for Google Mobile Ads' internal shared-preference manager; library internals only compile against it.
package adprefs;

import android.content.SharedPreferences;

import com.google.android.gms.internal.ads.Pf;

import java.util.Set;

import org.json.JSONObject;

public class ContentFetcher {
    public final Object lock = new Object();
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;
    public boolean useHttps, contentUrlOptedOut, gadIdless, contentVerticalOptedOut, linkedDevice, installReferrerReported;
    public String contentUrlHashes, contentVerticalHashes, displayCutout, inspectorInfo, linkedAdUnit, inspectorUiStorage, tcString;
    public int versionCode, requestInSessionCount, appMeasurementNpa, sdAppMeasureNpa, hasConsentForCookies, totalInflightAdLimit, defaultQueueCapacity;
    public long appLastBackgroundTimeMs, firstAdReqTimeMs, sdAppMeasureNpaTs;
    public Set<String> neverPoolSlots;
    public Pf appSettings;
    public JSONObject nativeAdvancedSettings;

    public void onLoaded() {
    }
}
