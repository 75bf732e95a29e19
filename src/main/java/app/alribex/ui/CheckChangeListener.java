/*
 * Responds to switch changes in three ways, chosen by kind. Kind 0 marks a shopping-list item
 * bought and saves the whole list. Kind 1 is the global nearby-alerts switch. Any other kind turns
 * nearby alerts on or off for a single card. The owner, target and extra fields change meaning
 * with each kind, and every branch casts them to what it needs.
 */
package app.alribex.ui;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import app.alribex.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind; public final Object owner, target, extra;
    
    public CheckChangeListener(MainActivity activity, Object target, Object extra, int kind) {
        this.kind = kind;
        this.owner = activity;
        this.target = target;
        this.extra = extra;
    }
    
    /**
     * Fixes kind 2. Owner is an optional task to run after a successful change, and it may be
     * null.
     */
    public CheckChangeListener(MainActivityTask task, Activity activity, JSONObject card) {
        kind = 2;
        this.target = card;
        this.extra = activity;
        this.owner = task;
    }
    
    @Override public void onCheckedChanged(CompoundButton button, boolean checked) {
        switch (kind) {
            case 0: {
                final JSONObject item = (JSONObject) target;
                // The item is changed in place, and any JSON exception is swallowed. The whole
                // array held in extra is then written to liste.json, whether or not the put
                // succeeded.
                try { item.put("alindi", checked); } catch (Exception e) {}
                CardRepository.saveJsonFileAndNotify((MainActivity) owner, "liste.json", (JSONArray) extra);
                break;
            }
            case 1: {
                final MainActivity activity = (MainActivity) owner;
                final Switch proximity = (Switch) target;
                // Without location access (fine and background), turning the switch on reverts it
                // and opens the permission dialog, which saves "yakin" itself.
                if (checked) {
                    if (activity.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED || !AppUtils.hasBackgroundLocation(activity)) {
                        proximity.setChecked(false);
                        AppUtils.showLocationPermissionDialog(activity, null);
                        return;
                    }
                }
                // Otherwise the switch's state is written to "yakin". Turning it on starts a pass that
                // locates the places and registers their alerts, as the permission dialog does;
                // turning it off re-registers the alerts at once.
                CardRepository.getPrefs(activity).edit().putBoolean("yakin", checked).apply();
                if (checked) AppUtils.refreshProximityAlerts(activity); else AppUtils.registerProximityAlerts(activity);
                // The status text under the switch is rebuilt only after the preference is saved
                // and the alerts are updated, so it shows the new state.
                final TextView info = (TextView) extra;
                info.setText(AppUtils.getProximityStatusText(activity));
                break;
            }
            default: {
                final MainActivityTask onDone = (MainActivityTask) owner;
                final JSONObject card = (JSONObject) target;
                final Activity activity = (Activity) extra;
                final String id = card.optString("_id");
                // The card holds "_yakinKapali" only while its alerts are off. Turning the alerts
                // on removes the key rather than storing false.
                try { if (checked) card.remove("_yakinKapali"); else card.put("_yakinKapali", true); } catch (Exception e) {}
                // Mirrors the change in the stored copy of the card by id; passing null clears the
                // field.
                CardRepository.updateCardField(activity, id, "_yakinKapali", checked ? null : Boolean.TRUE);
                // Turning a card on while nearby alerts are off overall opens the permission
                // dialog instead. In that case there is no refresh or toast, and onDone does not
                // run; onDone runs only in the else branch.
                if (checked && !AppUtils.isProximityEnabled(activity)) { AppUtils.showLocationPermissionDialog(activity, null); }
                else {
                    AppUtils.refreshProximityAlerts(activity);
                    Toast.makeText(activity, checked ? "Bu mekana yaklaşınca haber vereceğiz 📍" : "Bu mekan için bildirim kapandı", Toast.LENGTH_SHORT).show();
                    if (onDone != null) onDone.run();
                }
            }
        }
    }
}
