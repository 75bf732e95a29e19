/*
 * Handles two card actions, chosen by which constructor was used. One deletes the card and closes
 * its dialog. The other replaces that dialog with a form to share the card's product, prefilled
 * from the item's "urun" object: a name capped at 150 characters, a price when the currency looks
 * like lira, and a shop link from the item or else the clipboard. Three search buttons look the
 * product up in shops, and DialogButtonBinder receives the inputs when the new dialog is shown.
 */
package app.alribex.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Locale;

import org.json.JSONObject;

public final class ShareDialogClickListener implements View.OnClickListener {
    // 0: remove the card, 1: open the share form
    public final int mode;
    public final JSONObject item;
    public final Activity activity;
    /**
     * One-element holder, so the dialog can be set after the listener is built; a null entry skips
     * the dismiss.
     */
    public final AlertDialog[] dialogArr;
    /**
     * Passed to DialogButtonBinder in mode 1 and run after deletion in mode 0, where null skips
     * it.
     */
    public final MainActivityTask onShared;

    public ShareDialogClickListener(AlertDialog[] dialogs, Activity activity, JSONObject item, MainActivityTask onShared) {
        this.mode = 1;
        this.dialogArr = dialogs;
        this.activity = activity;
        this.item = item;
        this.onShared = onShared;
    }

    public ShareDialogClickListener(Activity activity, JSONObject item, AlertDialog[] dialogs, MainActivityTask onDeleted) {
        this.mode = 0;
        this.activity = activity;
        this.item = item;
        this.dialogArr = dialogs;
        this.onShared = onDeleted;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                String cardId = item.optString("_id");
                // Deletes by the card's "_id", then closes the dialog and notifies the caller, in
                // that order.
                CardRepository.deleteCard(activity, cardId);
                if (dialogArr[0] != null) dialogArr[0].dismiss();
                if (onShared != null) onShared.run();
                return;
            default:
                // The card dialog closes before the share form opens, so only one dialog is on
                // screen.
                if (dialogArr[0] != null) dialogArr[0].dismiss();
                JSONObject product = item.optJSONObject("urun");
                LinearLayout layout = new LinearLayout(activity);
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.setPadding(CardUi.dp(activity, 22), CardUi.dp(activity, 6), CardUi.dp(activity, 22), 0);
                ScrollView scroll = new ScrollView(activity);
                scroll.addView(layout);
                layout.addView(CardUi.createTextView(activity, "Ürün FırsatRadarı vitrininde senin adınla görünür, herkes oy verebilir.", 14, false, CardUi.mutedColor));
                EditText nameInput = UiHelper.addLabeledInput(activity, layout, "Ürün adı", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                String productName = CardUi.joinNonEmpty(" ", new String[]{CardUi.optTrimmedString("marka", product), CardUi.optTrimmedString("ad", product)});
                // When the joined brand and name come out empty, the item's "baslik" is used
                // instead.
                if (productName.isEmpty()) productName = item.optString("baslik");
                // The name is capped at 150 characters, so a 180-character name keeps its first
                // 150.
                nameInput.setText(productName.length() > 150 ? productName.substring(0, 150) : productName);
                EditText priceInput = UiHelper.addLabeledInput(activity, layout, "Fiyat (TL)", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                String currency = CardUi.optTrimmedString("para_birimi", product);
                // only prefill the price when it is in Turkish lira (or the currency is unknown)
                boolean isLira = currency == null || currency.toUpperCase(Locale.ROOT).matches(".*(TL|TRY|₺).*");
                // The currency is uppercased and matched anywhere in the string, so "try" or "₺
                // TL" both qualify; a null currency also counts as lira.
                if (product != null && !product.isNull("fiyat") && isLira) {
                    double price = product.optDouble("fiyat");
                    // Whole prices drop the decimal, so 1299.0 becomes "1299", while 1299.5 stays
                    // "1299.5".
                    priceInput.setText(price == Math.floor(price) ? String.valueOf((long) price) : String.valueOf(price));
                }
                EditText oldPriceInput = UiHelper.addLabeledInput(activity, layout, "İndirimden önceki fiyat (isteğe bağlı)", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                EditText linkInput = UiHelper.addLabeledInput(activity, layout, "Mağazadaki ürün linki", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
                String link = CardUi.optTrimmedString("_link", item);
                // Keeps the item's own link if it is a shop URL, or a valid "web" URL for which
                // isOwnUrl is false; any other link falls back to the clipboard.
                if (UiHelper.isShopUrl(link) || (UiHelper.isValidUrl(link) && "web".equals(HttpClient.detectPlatform(link)) && !UiHelper.isOwnUrl(link))) {
                    linkInput.setText(link);
                } else {
                    // fall back to a shop link found in the clipboard
                    String clipLink = null;
                    // Any clipboard error is swallowed and the field stays empty.
                    try {
                        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                        if (clipboard != null && clipboard.hasPrimaryClip()) {
                            ClipData clip = clipboard.getPrimaryClip();
                            if (clip != null && clip.getItemCount() != 0 && (clip.getItemAt(0).getText() != null)) {
                                clipLink = HttpClient.extractUrl(clip.getItemAt(0).getText().toString());
                            }
                        }
                    } catch (Exception ignored) {
                    }
                    // Only a shop URL from the clipboard is used; anything else leaves the field
                    // blank.
                    if (UiHelper.isShopUrl(clipLink)) linkInput.setText(clipLink);
                }
                TextView hint = CardUi.createTextView(activity, "Ürünü mağazada bul, Paylaş ➜ Linki kopyala de, buraya yapıştır. Amazon, Trendyol, Hepsiburada gibi bilinen mağazalar hemen vitrine çıkar; başka siteler \"Diğer mağaza\" olarak eklenir, birkaç 🔥 alınca vitrine çıkar.", 12, false, CardUi.mutedColor);
                hint.setPadding(0, CardUi.dp(activity, 4), 0, 0);
                layout.addView(hint);
                // The product's "arama_metni" is preferred for shop searches, with the card title
                // as the fallback.
                String searchText = CardUi.optTrimmedString("arama_metni", product) != null ? CardUi.optTrimmedString("arama_metni", product) : item.optString("baslik");
                LinearLayout shopRow = new LinearLayout(activity);
                shopRow.setOrientation(LinearLayout.HORIZONTAL);
                // Each pair is a button label and a search URL prefix; DialogActionListener2
                // receives the pair and the search text.
                String[][] shops = {{"Trendyol", "https://www.trendyol.com/sr?q="}, {"Hepsiburada", "https://www.hepsiburada.com/ara?q="}, {"Amazon", "https://www.amazon.com.tr/s?k="}};
                for (String[] shop : shops) {
                    TextView shopButton = CardUi.createTextView(activity, "🔎 " + shop[0], 13, true, CardUi.accentColor);
                    shopButton.setBackground(CardUi.createRoundedBackground(CardUi.dp(activity, 16), CardUi.lightBgColor, 0));
                    shopButton.setPadding(CardUi.dp(activity, 10), CardUi.dp(activity, 6), CardUi.dp(activity, 10), CardUi.dp(activity, 6));
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.rightMargin = CardUi.dp(activity, 6);
                    params.topMargin = CardUi.dp(activity, 8);
                    shopButton.setLayoutParams(params);
                    shopButton.setOnClickListener(new DialogActionListener2(activity, shop, searchText));
                    shopRow.addView(shopButton);
                }
                layout.addView(shopRow);
                // Both buttons get null listeners here. The binder set on the next line receives
                // the dialog, inputs, item and callback when the dialog is shown.
                AlertDialog shareDialog = new AlertDialog.Builder(activity).setTitle("🎯 FırsatRadarı'nda paylaş").setView(scroll).setNegativeButton("Vazgeç", null).setPositiveButton("Paylaş", null).create();
                shareDialog.setOnShowListener(new DialogButtonBinder(shareDialog, nameInput, linkInput, priceInput, oldPriceInput, activity, item, onShared));
                shareDialog.show();
                return;
        }
    }
}
