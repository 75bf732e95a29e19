/*
 * Acts on the shopping list, chosen by kind. Kind 0 shares the items not yet bought as plain text
 * through the system chooser. Any other kind removes the bought items, saves the list to
 * liste.json and re-renders the screen.
 */
package app.alribex.ui;

import android.content.Intent;
import android.view.View;

import app.alribex.MainActivity;

import com.google.android.gms.internal.consent_sdk.F2;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ShareListClickListener implements View.OnClickListener {
    public final int kind;
    public final MainActivity activity;
    public final JSONArray items;
    public ShareListClickListener(MainActivity activity, JSONArray items, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.items = items;
    }
    @Override public void onClick(View v) { switch (kind) {
        case 0: {
        final StringBuilder text = new StringBuilder("Alışveriş listesi\n");
        // Skips null entries and those whose "alindi" is true. Each remaining item gets a bullet
        // line, and a quantity suffix is added only when "miktar" is not empty.
        for (int i = 0; i < items.length(); i++) { final JSONObject line = items.optJSONObject(i); if (line == null || line.optBoolean("alindi")) continue; final String qty = line.optString("miktar", ""); text.append("• ").append(line.optString("ad")).append(qty.isEmpty() ? "" : F2.i(" (", qty, ")")).append("\n"); }
        final Intent share = new Intent(Intent.ACTION_SEND); share.setType("text/plain"); share.putExtra(Intent.EXTRA_TEXT, text.toString());
        activity.startActivity(Intent.createChooser(share, "Paylaş"));
        return;
        }
        default: {
        final JSONArray left = new JSONArray();
        // Keeps only entries that are not marked "alindi", then overwrites liste.json with them
        // before the screen is redrawn.
        for (int i = 0; i < items.length(); i++) { final JSONObject line = items.optJSONObject(i); if (line != null && !line.optBoolean("alindi")) left.put(line); }
        CardRepository.saveJsonFileAndNotify(activity, "liste.json", left);
        activity.renderScreen();
        }
    }}
}
