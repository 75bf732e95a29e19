package app.alribex.ui;

import android.app.Activity;

import app.alribex.tasks.ActionRunnable;

import org.json.JSONObject;

// FırsatRadarı ürün paylaşımını sunucuya gönderir; sonuç (hata ya da null) ActionRunnable 9'a gider.
public final class ProductSubmitTask implements Runnable {
    public final ActionClickListener action;
    public final String name;
    public final double price;
    public final double oldPrice;
    public final String link;

    public ProductSubmitTask(ActionClickListener action, String name, double price, double oldPrice, String link) {
        this.action = action;
        this.name = name;
        this.price = price;
        this.oldPrice = oldPrice;
        this.link = link;
    }

    @Override
    public void run() {
        Activity activity = ((DialogButtonBinder) action.source).activity;
        // No reply, or a price JSON cannot hold, keeps the connection message.
        String error = "İnternet bağlantını kontrol et.";
        try {
            // An old price of 0 means none.
            JSONObject response = ListScreens.postToApi(activity, "/firsat", new JSONObject().put("ad", name).put("fiyat", price).put("eski_fiyat", oldPrice).put("link", link));
            if (response != null) error = response.optInt("_kod") == 200 ? null : response.optString("mesaj", "Paylaşılamadı, tekrar dene.");
        } catch (Exception ignored) {
        }
        activity.runOnUiThread(new ActionRunnable(this, error, 9, false));
    }
}
