/*
 * Proximity alerts are tested end to end: the global switch on the profile dialog, the location
 * permission chain (request 41 for fine location, then 42 for background), geocoding of places
 * saved without coordinates, registration with LocationManager, the per-card switch, and
 * ProximityReceiver's notification that reopens the card. FedGeocoder and Alerts stand in for the
 * platform. FedGeocoder returns a fixed answer, and Alerts records each registered PendingIntent
 * and its coordinates by the card id in its "kart" extra. setUp clears both, feeds the Moda
 * address, and signs in a fresh user with both nearby prompts marked as asked. The pref set
 * "yakinIdler" mirrors the armed card ids, and tests compare it with the recorded alerts.
 */
package app.alribex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.view.View;
import android.widget.Switch;
import app.alribex.ui.AppUtils;
import app.alribex.ui.CardRepository;
import app.alribex.ui.ListScreens;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

/** Proximity alerts, from the permission dialogs to the notification that opens its card. */
@Config(shadows = {ProximityTest.FedGeocoder.class, ProximityTest.Alerts.class})
public class ProximityTest extends AppTestBase {
    /** The platform geocoder answering every name with {@link #answer}: Robolectric's own keeps results per instance, and the app makes a new one for each lookup. */
    @Implements(Geocoder.class)
    public static class FedGeocoder {
        /**
         * volatile so that an answer set on the test thread is seen by lookups the app runs on
         * other threads.
         */
        static volatile List<Address> answer = Collections.emptyList();
        /**
         * Reports a geocoder as available on this device.
         */
        @Implementation protected static boolean isPresent() { return true; }
        /**
         * Ignores both the name and the limit, so every place resolves to the same list, possibly
         * empty.
         */
        @Implementation protected List<Address> getFromLocationName(String name, int max) { return answer; }
    }

    /** Robolectric's location manager, plus the proximity alerts it does not keep. */
    @Implements(LocationManager.class)
    public static class Alerts extends ShadowLocationManager {
        /**
         * Keyed by the card id taken from the PendingIntent's "kart" extra; concurrent maps
         * because alerts are registered by app code while the test thread polls them.
         */
        static final Map<String, PendingIntent> alerts = new ConcurrentHashMap<>();
        static final Map<String, double[]> where = new ConcurrentHashMap<>();
        @Implementation protected void addProximityAlert(double lat, double lon, float radius, long expiration, PendingIntent intent) {
            // Registering the same card again replaces its earlier intent and coordinates.
            String id = shadowOf(intent).getSavedIntent().getStringExtra("kart");
            alerts.put(id, intent);
            where.put(id, new double[]{lat, lon});
        }
        /**
         * Removes the entry whose value is this intent; the coordinates in where are left in
         * place.
         */
        @Implementation protected void removeProximityAlert(PendingIntent intent) { alerts.values().remove(intent); }
    }

    Application app;

    /** Signs the app in as a new user past the intro, as the register/verify screens leave it, and resets the static alert, sync and list state. */
    static void signIn(String name) throws Exception {
        // Uses AppTestBase's signIn for the fresh account, then resets statics a previous test may
        // have set.
        signIn(register(name));
        AppUtils.proximityStarted = false;
        AppUtils.pendingAction = null;
        MainActivity.syncStarted = false;
        ListScreens.ownerPid = "";
        ListScreens.followedIds.clear();
        ListScreens.lastNotificationCheck = 0;
    }

    static JSONObject place(String id, String name, Double lat) throws Exception {
        JSONObject card = new JSONObject().put("_id", id).put("_zaman", System.currentTimeMillis()).put("_link", "https://blog.example/p/" + id)
            .put("_kaynak", "link").put("tur", "mekan").put("baslik", name).put("ozet", "Kahvesi güzel.")
            .put("mekan", new JSONObject().put("ad", name).put("ilce", "Kadıköy").put("sehir", "İstanbul").put("harita_arama", name + " Kadıköy İstanbul"));
        // Only located places get coordinates, and all of them share longitude 29.02; a null lat
        // leaves the card for the geocoder.
        if (lat != null) card.put("_lat", lat).put("_lon", 29.02);
        return card;
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Alerts.alerts.clear();
        Alerts.where.clear();
        // Any place geocoded in these tests lands at 40.98, 29.03, which is what the first test
        // asserts on card k1.
        Address moda = new Address(new Locale("tr"));
        moda.setLatitude(40.98);
        moda.setLongitude(29.03);
        FedGeocoder.answer = Collections.singletonList(moda);
        signIn("Ayşe");
        // Marks both nearby prompts as already asked, so neither of them opens.
        prefs().edit().putBoolean("yakinSoruldu", true).putBoolean("yakinSoruldu2", true).apply();
    }

    static Dialog openProfile(MainActivity a) {
        ((View) find(a.getWindow().getDecorView(), "Profilim").getParent()).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** Two located places, alerts on with every permission: the app opens (on card k1) and registers both alerts. */
    MainActivity armed() throws Exception {
        // Both cards already carry coordinates, so no geocoding is needed. The "kart" extra opens
        // card k1, which leaves k1's dialog as the latest one for
        // cardSwitchOffDropsOnlyThatPlacesAlert.
        CardRepository.saveCard(app, place("k2", "Çınaraltı Çay Bahçesi", 40.99));
        CardRepository.saveCard(app, place("k1", "Moda Kahvecisi", 40.98));
        CardRepository.getPrefs(app).edit().putBoolean("yakin", true).apply();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        MainActivity a = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("kart", "k1")).setup().get();
        waitFor(() -> Alerts.alerts.size() == 2 && CardRepository.getPrefs(app).getStringSet("yakinIdler", Set.of()).size() == 2);
        return a;
    }

    @Test
    public void globalSwitchAsksPermissionsLocatesPlaceAndItsAlertOpensTheCard() throws Exception {
        CardRepository.saveCard(app, place("k1", "Moda Kahvecisi", null));
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog profile = openProfile(a);
        assertNotNull(find(root(profile), "Kapalı"));
        // Without location permission, switching on first shows an explanation dialog rather than
        // arming.
        firstSwitch(root(profile)).setChecked(true);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(find(root(ask), "konum iznine ihtiyacımız var"));
        assertTrue(ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick());
        ShadowActivity.PermissionsRequest fine = shadowOf(a).getLastRequestedPermission();
        assertEquals(41, fine.requestCode);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, fine.requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // 0 is PackageManager.PERMISSION_GRANTED, so every requested permission is granted; the
        // app then asks for background access through a hint dialog.
        a.onRequestPermissionsResult(41, fine.requestedPermissions, new int[]{0, 0, 0});
        AlertDialog hint = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(find(root(hint), "Her zaman izin ver"));
        hint.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(a.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest background = shadowOf(a).getLastRequestedPermission();
        assertEquals(42, background.requestCode);
        assertEquals(Manifest.permission.ACCESS_BACKGROUND_LOCATION, background.requestedPermissions[0]);
        // Nothing is armed before background location is granted.
        assertTrue(Alerts.alerts.isEmpty());
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        a.onRequestPermissionsResult(42, background.requestedPermissions, new int[]{0});

        waitFor(() -> Alerts.alerts.size() == 1 && !CardRepository.getPrefs(app).getStringSet("yakinIdler", Set.of()).isEmpty());
        JSONObject card = CardRepository.findCardById(app, "k1");
        // The card had no coordinates, so it took the geocoder's answer and was tagged with its
        // source.
        assertEquals(40.98, card.getDouble("_lat"), 1e-9);
        assertEquals(29.03, card.getDouble("_lon"), 1e-9);
        assertEquals("google", card.optString("_konumKaynak"));
        assertEquals(40.98, Alerts.where.get("k1")[0], 1e-9);
        assertEquals(Set.of("k1"), CardRepository.getPrefs(app).getStringSet("yakinIdler", null));
        assertTrue(AppUtils.isProximityEnabled(app));

        Intent fired = shadowOf(Alerts.alerts.get("k1")).getSavedIntent();
        assertEquals(ProximityReceiver.class.getName(), fired.getComponent().getClassName());
        // Fires the stored intent as an entering event; the notification id is the card id's
        // hashCode.
        new ProximityReceiver().onReceive(app, fired.putExtra(LocationManager.KEY_PROXIMITY_ENTERING, true));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification("k1".hashCode());
        assertEquals("Kaydettiğin yer birkaç adım ötede!", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Moda Kahvecisi", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        MainActivity opened = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        Dialog cardDialog = ShadowDialog.getLatestDialog();
        assertNotNull(find(root(cardDialog), "Yakınına gelince haber ver"));
        assertTrue(firstSwitch(root(cardDialog)).isChecked());
        // Opening the card clears the "kart" extra from the activity intent.
        assertNull(opened.getIntent().getStringExtra("kart"));
    }

    @Test
    public void cardSwitchOffDropsOnlyThatPlacesAlert() throws Exception {
        armed();
        // Switch of card k1's dialog, which armed() left open.
        Switch cardSwitch = firstSwitch(root(ShadowDialog.getLatestDialog()));
        assertTrue(cardSwitch.isChecked());
        cardSwitch.setChecked(false);
        assertEquals("Bu mekan için bildirim kapandı", ShadowToast.getTextOfLatestToast());
        waitFor(() -> !Alerts.alerts.containsKey("k1") && CardRepository.getPrefs(app).getStringSet("yakinIdler", Set.of()).size() == 1);
        assertTrue(Alerts.alerts.containsKey("k2"));
        assertEquals(Set.of("k2"), CardRepository.getPrefs(app).getStringSet("yakinIdler", null));
        // Only k1 is flagged as muted; k2 keeps its alert and stays in "yakinIdler".
        assertTrue(CardRepository.findCardById(app, "k1").optBoolean("_yakinKapali"));
    }

    @Test
    public void globalSwitchOffDropsEveryAlert() throws Exception {
        MainActivity a = armed();
        Dialog profile = openProfile(a);
        Switch global = firstSwitch(root(profile));
        assertTrue(global.isChecked());
        global.setChecked(false);
        // Asserted without waiting: turning the global switch off removes every alert and empties
        // the set at once.
        assertTrue(Alerts.alerts.isEmpty());
        assertTrue(CardRepository.getPrefs(app).getStringSet("yakinIdler", null).isEmpty());
        assertNotNull(find(root(profile), "Kapalı"));
        assertFalse(AppUtils.isProximityEnabled(app));
    }

    @Test
    public void globalSwitchOnWithLocationGrantedSavesAndArmsAlerts() throws Exception {
        CardRepository.saveCard(app, place("k1", "Moda Kahvecisi", 40.98));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        Dialog profile = openProfile(Robolectric.buildActivity(MainActivity.class).setup().get());
        Switch global = firstSwitch(root(profile));
        // With both permissions already granted, the switch turns on with no dialogs and stays
        // checked.
        global.setChecked(true);
        assertTrue(global.isChecked());
        assertTrue(AppUtils.isProximityEnabled(app));
        assertNotNull(find(root(profile), "Açık · Kaydettiğin mekanlara yaklaşınca haber veririz"));
        waitFor(() -> Alerts.alerts.containsKey("k1"));
    }

    @Test
    public void placeTheGeocoderCannotFindIsMarkedAndItsSwitchDisabled() throws Exception {
        // An empty answer means the place cannot be located.
        FedGeocoder.answer = new ArrayList<>();
        CardRepository.saveCard(app, place("k1", "Moda Kahvecisi", null));
        CardRepository.getPrefs(app).edit().putBoolean("yakin", true).apply();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        Robolectric.buildActivity(MainActivity.class).setup();
        // The card is flagged _konumYok, and proximityStarted drops back to false after the
        // attempt.
        waitFor(() -> CardRepository.findCardById(app, "k1").optBoolean("_konumYok") && !AppUtils.proximityStarted);
        assertTrue(CardRepository.findCardById(app, "k1").has("_konumDenendi"));
        assertTrue(Alerts.alerts.isEmpty());
        Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("kart", "k1")).setup();
        View cardDialog = root(ShadowDialog.getLatestDialog());
        assertNotNull(find(cardDialog, "Bu mekanın konumu bulunamadı"));
        // The card dialog explains that the place has no location and disables its switch.
        assertFalse(firstSwitch(cardDialog).isEnabled());
    }

    @Test
    public void refusedLocationLeavesOnlyTheSettingsButton() throws Exception {
        CardRepository.saveCard(app, place("k1", "Moda Kahvecisi", null));
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        firstSwitch(root(openProfile(a))).setChecked(true);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // -1 is PackageManager.PERMISSION_DENIED for all three permissions.
        a.onRequestPermissionsResult(41, shadowOf(a).getLastRequestedPermission().requestedPermissions, new int[]{-1, -1, -1});
        shadowOf(a.getMainLooper()).idle();
        // No hint dialog follows a refusal, so the explanation dialog is still the latest one.
        assertEquals(ask, ShadowDialog.getLatestDialog());
        assertFalse(AppUtils.proximityStarted);
        View profile = root(openProfile(a));
        // The profile then offers only the path through system settings.
        assertNotNull(find(profile, "Konum izni gerekli"));
        assertNotNull(find(profile, "Ayarlardan aç"));
        assertTrue(Alerts.alerts.isEmpty());
    }

    @Test
    public void leftoverOrLeavingAlertPostsNothing() throws Exception {
        CardRepository.saveCard(app, place("k1", "Moda Kahvecisi", 40.98));
        // An id with no saved card, then a leaving event (entering false) for a real card; neither
        // may post a notification.
        new ProximityReceiver().onReceive(app, new Intent().putExtra("kart", "silinmis").putExtra(LocationManager.KEY_PROXIMITY_ENTERING, true));
        new ProximityReceiver().onReceive(app, new Intent().putExtra("kart", "k1").putExtra(LocationManager.KEY_PROXIMITY_ENTERING, false));
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }
}
