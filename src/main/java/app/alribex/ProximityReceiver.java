package app.alribex;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;

import app.alribex.ui.CardRepository;
import app.alribex.ui.ListScreens;

import org.json.JSONObject;

/**
 * Fired by the proximity alerts AppUtils.registerProximityAlerts sets for saved places. Entering
 * the area posts a notification; tapping it opens MainActivity with the card id as "kart".
 */
public final class ProximityReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        String cardId = intent.getStringExtra("kart");
        JSONObject card = CardRepository.findCardById(context, cardId);
        // An alert left over from a deleted card or a cleared account finds no card.
        if (card == null || !intent.getBooleanExtra(LocationManager.KEY_PROXIMITY_ENTERING, false)) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel("yakin", "Yakınlık bildirimleri", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, "yakin");
        } else {
            builder = new Notification.Builder(context);
        }
        Intent open = new Intent(context, MainActivity.class).putExtra("kart", cardId);
        builder.setSmallIcon(R.drawable.ic_app).setAutoCancel(true)
                .setContentTitle("Kaydettiğin yer birkaç adım ötede!")
                .setContentText(ListScreens.getPlaceName(card))
                .setContentIntent(PendingIntent.getActivity(context, cardId.hashCode(), open, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        manager.notify(cardId.hashCode(), builder.build());
    }
}
