/*
 * Shares one card's text with another app, which the user picks from the system chooser when the
 * view is tapped.
 */
package app.alribex.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.json.JSONObject;

// Kartı başlık, özet ve kaynak bağlantısıyla düz metin olarak paylaşır.
public final class CardShareClickListener implements View.OnClickListener {
    public final JSONObject card;
    public final Activity activity;

    public CardShareClickListener(JSONObject card, Activity activity) {
        this.card = card;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        // Missing or blank fields are skipped, and the kept ones are split by a blank line. A card
        // with a title and a link but no summary gives "title\n\nlink".
        share.putExtra(Intent.EXTRA_TEXT, CardUi.joinNonEmpty("\n\n", CardUi.optTrimmedString("baslik", card), CardUi.optTrimmedString("ozet", card), CardUi.optTrimmedString("_link", card)));
        activity.startActivity(Intent.createChooser(share, "Paylaş"));
    }
}
