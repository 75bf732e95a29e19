package app.alribex.ui;

import app.alribex.ShareActivity;

import org.json.JSONObject;

/**
 * Asks the backend for a card from the shared text. A link it cannot read sets the flag, so
 * UiTask 3 reads the page in the WebView instead; "KOTA" and "OTURUM" stand for the quota and
 * session errors.
 */
public final class PremiumListener implements Runnable {
    public final ShareActivity activity;

    public PremiumListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        boolean readPage = false;
        String msg = null;
        JSONObject card = null;
        try {
            card = CardRepository.createCardFromShare(activity, activity.sharedText, null);
        } catch (UnsupportedLinkException e) {
            readPage = true;
            msg = e.getMessage();
        } catch (NoFreeCardsException e) {
            msg = "KOTA";
        } catch (MessageException e) {
            msg = "OTURUM";
        } catch (AppException e) {
            msg = e.getMessage();
        } catch (Exception e) {
            msg = "Bağlantı hatası: " + e.getMessage();
        }
        activity.runOnUiThread(new UiTask(this, readPage, msg, card, 3));
    }
}
