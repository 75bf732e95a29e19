/*
 * Each TaskRunnable holds five untyped slots and a kind, and run() casts the slots to whatever
 * that kind expects, so the constructor arguments must match the kind exactly or a
 * ClassCastException follows. Kind 0 records foreground info for a work item and completes a
 * SettableFuture. Kinds 1 and 3 do network work and then use runOnUiThread for the results. Kind 2
 * rebuilds a place list inside a LinearLayout. Kind 4 creates a card from shared page data and
 * posts the card or an error code back to the UI thread. Every other kind requests a consent
 * information update and saves its outcome to preferences.
 */
package app.task;

import app.alribex.ShareActivity;

import consentrequest.ConsentRequestSettings;
import consentlisteners.ConsentUpdateListener;
import consentlisteners.ConsentReadyListener;
import foreground.ForegroundIntents;
import futures.Failure;
import futures.SettableFuture;
import processing.ConsentProcessor;
import states.WorkStates;
import status.Status;
import app.alribex.tasks.ActionRunnable;
import app.alribex.ui.ActionClickListener;
import app.alribex.ui.AppException;
import app.alribex.ui.CardRepository;
import app.alribex.ui.CardUi;
import app.alribex.ui.HttpClient;
import app.alribex.ui.HttpResponse;
import app.alribex.ui.ListScreens;
import app.alribex.ui.MessageException;
import app.alribex.ui.NoFreeCardsException;
import app.alribex.ui.RatingUtils;
import app.alribex.ui.RowClickListener;
import app.alribex.ui.SyncManager;
import app.alribex.ui.TaskRunner;
import work.ForegroundInfo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.internal.consent_sdk.A_2;
import com.google.android.gms.internal.consent_sdk.Q_2;
import com.google.android.gms.internal.consent_sdk.b_2;
import com.google.android.gms.internal.consent_sdk.g_2;
import com.google.android.gms.internal.consent_sdk.n0_2;
import com.google.android.gms.internal.consent_sdk.n_2;
import com.google.android.gms.internal.consent_sdk.o_2;
import com.google.android.gms.internal.consent_sdk.p_2;
import com.google.android.gms.internal.consent_sdk.x2;
import com.google.android.gms.internal.consent_sdk.x_2;
import com.google.android.gms.internal.consent_sdk.z_2;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Queue;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

// Runs one of several background or UI tasks, chosen by kind.
public final class TaskRunnable implements Runnable {
    /**
     * Picks the branch in run(); any value other than 0 to 4 falls through to the consent update
     * in the default branch.
     */
    public final int kind;
    /**
     * The meaning of receiver and first through fourth differs per kind: for example, kind 0 needs
     * the ForegroundUpdater in receiver and the SettableFuture in first, while the default branch
     * needs the error callback in receiver.
     */
    public final Object receiver;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public TaskRunnable(Object receiver, Object first, Object second, Object third, Object fourth, int kind) {
        this.kind = kind;
        this.receiver = receiver;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    /**
     * The trailing boolean only tells this overload apart from the other one; the same fields are
     * filled, but receiver is taken as the fifth argument instead of the first.
     */
    public TaskRunnable(Object first, Object second, Object third, Object fourth, Object receiver, int kind, boolean unused) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.receiver = receiver;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                UUID id = (UUID) this.second;
                ForegroundInfo foregroundInfo = (ForegroundInfo) this.third;
                Context context = (Context) this.fourth;
                SettableFuture future = (SettableFuture) this.first;
                try {
                    // When the future already holds a Failure, the state check and service start
                    // are skipped and control goes straight to future.set(null).
                    if (!(future.value instanceof Failure)) {
                        String workSpecId = id.toString();
                        int state = ((ForegroundUpdater) this.receiver).workSpecDao.e(workSpecId);
                        // A state of 0 or a finished state is rejected; the exception is caught
                        // below and delivered through the future rather than escaping run().
                        if (state == 0 || WorkStates.isFinished(state)) {
                            throw new IllegalStateException("Calls to setForegroundAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.");
                        }
                        ((ForegroundUpdater) this.receiver).configuration.setForegroundInfo(workSpecId, foregroundInfo);
                        // The info is registered with the configuration first, and only then is
                        // the notify intent built from the same id and info and sent to the
                        // service.
                        Intent notifyIntent = ForegroundIntents.createNotifyIntent(context, workSpecId, foregroundInfo);
                        context.startService(notifyIntent);
                    }
                    future.set(null);
                    return;
                } catch (Throwable th) {
                    // Every Throwable, including the state check above, ends up on the future, so
                    // callers learn of failure only by observing it.
                    future.setException(th);
                    return;
                }
            }
            case 1: {
                String personId = (String) this.second;
                String type = (String) this.third;
                Activity activity = (Activity) this.first;
                // For personId "42" and type "x" the requested path is "/api/kisiler/42?tur=x";
                // the fetch runs on the current thread before the UI step.
                String response = ListScreens.fetchApi(activity, "/api/kisiler/" + personId + "?tur=" + type, false);
                // The raw response string is handed to ActionRunnable kind 20 on the UI thread,
                // where views may be touched.
                activity.runOnUiThread(new ActionRunnable(this, response, 20, false));
                return;
            }
            case 2: {
                ArrayList places = (ArrayList) this.receiver;
                LinearLayout layout = (LinearLayout) this.first;
                ArrayList chosen = (ArrayList) this.second;
                // The layout is rebuilt from scratch: chosen places come first, numbered from 1 in
                // list order, each with a RowClickListener carrying its index.
                layout.removeAllViews();
                for (int index = 0; index < chosen.size(); index++) {
                    JSONObject place = (JSONObject) chosen.get(index);
                    layout.addView(ListScreens.createPlaceRow((Activity) this.third, index + 1, place, true, new RowClickListener(this, index)));
                }
                Activity activity = (Activity) this.third;
                Iterator placeIterator = places.iterator();
                boolean hintShown = false;
                while (placeIterator.hasNext()) {
                    JSONObject place = (JSONObject) placeIterator.next();
                    // ArrayList.contains relies on JSONObject equals, which org.json does not
                    // override, so only the very same instance counts as chosen.
                    if (!chosen.contains(place)) {
                        Iterator chosenIterator = chosen.iterator();
                        boolean alreadyOnServer = false;
                        while (chosenIterator.hasNext()) {
                            JSONObject chosenPlace = (JSONObject) chosenIterator.next();
                            // An unchosen place is also hidden when a chosen entry that has
                            // "_sunucu" carries the same "ad"; with chosen [A, B] and places [A,
                            // C], the rows are 1 A, 2 B, then the hint and C.
                            if (chosenPlace.has("_sunucu") && chosenPlace.optString("ad").equals(ListScreens.getPlaceName(place))) {
                                alreadyOnServer = true;
                            }
                        }
                        if (!alreadyOnServer) {
                            // The hint header is added only once, just before the first addable
                            // row, and never if no place qualifies.
                            if (!hintShown) {
                                TextView hintView = ListScreens.createTextView(activity, "Eklemek için dokun", 13, 700, CardUi.mutedColor);
                                hintView.setPadding(CardUi.dp(activity, 4), CardUi.dp(activity, 10), 0, CardUi.dp(activity, 4));
                                layout.addView(hintView);
                                hintShown = true;
                            }
                            View placeRow = ListScreens.createPlaceRow(activity, 0, place, false, null);
                            // Addable rows get index 0 and no row listener; tapping one runs
                            // ActionClickListener kind 3 with that place.
                            placeRow.setOnClickListener(new ActionClickListener(3, this, place));
                            layout.addView(placeRow);
                        }
                    }
                }
                // The empty message appears only when both lists are empty; if every place is
                // already chosen, the layout ends up holding only the numbered rows.
                if (places.isEmpty() && chosen.isEmpty()) {
                    TextView emptyView = ListScreens.createTextView(activity, "Henüz mekan kartın yok. Instagram, TikTok ya da YouTube'da bir mekan gönderisini Örnekapp'a paylaşınca burada görünür.", 14, 700, CardUi.mutedColor);
                    emptyView.setPadding(CardUi.dp(activity, 4), CardUi.dp(activity, 8), CardUi.dp(activity, 4), CardUi.dp(activity, 8));
                    layout.addView(emptyView);
                    return;
                }
                return;
            }
            case 3: {
                JSONObject place = (JSONObject) this.second;
                Activity activity = (Activity) this.first;
                try {
                    // Without a stored token nothing is sent and the task just ends.
                    if (!CardRepository.getToken(activity).isEmpty()) {
                        // The body is {"mekanlar":[{"ad","sehir","ilce"}]} with a single place;
                        // city and district pass through stringOrJsonNull before being put.
                        JSONArray places = new JSONArray().put(new JSONObject().put("ad", CardUi.optTrimmedString("ad", place)).put("sehir", ListScreens.stringOrJsonNull(CardUi.optTrimmedString("sehir", place))).put("ilce", ListScreens.stringOrJsonNull(CardUi.optTrimmedString("ilce", place))));
                        HttpResponse response = HttpClient.request("POST", "https://api.service.example/puanlar", SyncManager.buildHeaders(activity), new JSONObject().put("mekanlar", places).toString(), 20000);
                        // Any status other than 200 is ignored, with no UI callback.
                        if (response.statusCode == HttpURLConnection.HTTP_OK) {
                            // Only the first entry of "puanlar" is used; if that array is missing,
                            // the chained call throws and the catch below ends the task silently.
                            JSONObject rating = new JSONObject((String) response.body).optJSONArray("puanlar").optJSONObject(0);
                            if (rating != null) {
                                // The rating is saved under the third slot's value before
                                // TaskRunner kind 1 shows it on the UI thread.
                                RatingUtils.saveRatings(activity, (String) this.third, rating);
                                activity.runOnUiThread(new TaskRunner(1, this, rating));
                            }
                        }
                    }
                    return;
                } catch (Exception ignored) {
                    return;
                }
            }
            case 4: {
                ShareActivity shareActivity = (ShareActivity) this.receiver;
                String url = (String) this.first;
                String title = (String) this.second;
                String[] images = (String[]) this.third;
                String source = (String) this.fourth;
                JSONObject card = null;
                // The error starts as "OTURUM" and stays so only when MessageException is thrown;
                // success sets it to null, and the other failures replace it.
                String error = "OTURUM";
                try {
                    card = CardRepository.createCardFromPage(shareActivity, shareActivity.sharedText, url, title, images, source);
                    error = null;
                } catch (NoFreeCardsException ignored) {
                    error = "KOTA";
                } catch (MessageException ignored) {
                } catch (AppException e) {
                    error = e.getMessage();
                } catch (Exception e) {
                    // Any other exception gives a connection message with its text appended, for
                    // example "Bağlantı hatası: timeout".
                    error = "Bağlantı hatası: " + e.getMessage();
                }
                // The card is null on every failure path, so kind 19 gets either a card with a
                // null error or a null card with an error.
                shareActivity.runOnUiThread(new app.alribex.tasks.TaskRunnable(this, error, card, 19, false));
                return;
            }
            default: {
                b_2 consentClient = (b_2) this.first;
                Activity activity = (Activity) this.second;
                ConsentRequestSettings requestSettings = (ConsentRequestSettings) this.third;
                ConsentUpdateListener consentListener = (ConsentUpdateListener) this.fourth;
                ConsentReadyListener errorCallback = (ConsentReadyListener) this.receiver;
                try {
                    // This fails fast with NullPointerException on null settings. That is caught
                    // below and reported through errorCallback like any other RuntimeException.
                    requestSettings.getClass();
                    // Logs the hashed device id that would register this device for debug consent
                    // settings.
                    Log.i("UserMessagingPlatform", "Use new ConsentDebugSettings.Builder().addTestDeviceHashedId(\"" + A_2.a((Application) consentClient.a) + "\") to set this as a debug device.");
                    x_2 request = consentClient.s(((n_2) consentClient.f).b(activity, requestSettings));
                    Status status = ((ConsentProcessor) consentClient.g).process(request);
                    g_2 consentStore = (g_2) consentClient.d;
                    // commit() writes synchronously, so consent_status is already stored even if
                    // the requirement mapping below throws.
                    consentStore.b.edit().putInt("consent_status", status.consentStatus).commit();
                    SharedPreferences.Editor editor = consentStore.b.edit();
                    String requirement;
                    // Requirement codes map 1 to "UNKNOWN", 2 to "NOT_REQUIRED" and 3 to
                    // "REQUIRED"; any other code reaches throw null, whose NullPointerException is
                    // caught as a RuntimeException below.
                    if (status.requirementStatus != 1) {
                        if (status.requirementStatus != 2) {
                            if (status.requirementStatus != 3) {
                                throw null;
                            }
                            requirement = "REQUIRED";
                        } else {
                            requirement = "NOT_REQUIRED";
                        }
                    } else {
                        requirement = "UNKNOWN";
                    }
                    editor.putString("privacy_options_requirement_status", requirement).commit();
                    o_2 formHolder = (o_2) consentClient.e;
                    p_2 form = (p_2) status.form;
                    // The form from the processed status replaces whatever the holder kept from an
                    // earlier request.
                    formHolder.c.set(form);
                    // After logging the event, the success task (kind 24, with the listener and
                    // status) is handed to the executor in consentClient.h instead of running
                    // inline.
                    z_2 eventLogger = (z_2) consentClient.i;
                    eventLogger.a((Queue) eventLogger.f.get(), 8, 9, null);
                    ((Q_2) consentClient.h).a.execute(new app.alribex.tasks.TaskRunnable(consentClient, consentListener, status, 24));
                } catch (n0_2 consentError) {
                    // Consent errors are logged with message and cause, then posted through the
                    // Handler in consentClient.b so errorCallback runs there.
                    z_2 eventLogger = (z_2) consentClient.i;
                    Queue queue = (Queue) eventLogger.f.get();
                    String message = "RequestConsentUpdate exception. Error: " + consentError.getMessage() + ", cause: " + consentError.getCause();
                    eventLogger.a(queue, 8, 9, message);
                    x2 errorPoster = new x2(errorCallback, consentError, 0);
                    ((Handler) consentClient.b).post(errorPoster);
                } catch (RuntimeException runtimeError) {
                    z_2 eventLogger = (z_2) consentClient.i;
                    String message = "RequestConsentUpdate RuntimeException. " + runtimeError.getMessage();
                    eventLogger.a((Queue) eventLogger.f.get(), 8, 9, message);
                    // Other runtime failures are wrapped in an n0_2 that carries the full stack
                    // trace, so errorCallback always receives the same error type.
                    n0_2 wrappedError = new n0_2("Caught exception when trying to request consent info update: " + Log.getStackTraceString(runtimeError), 1);
                    x2 errorPoster = new x2(errorCallback, wrappedError, 1);
                    ((Handler) consentClient.b).post(errorPoster);
                    return;
                }
                return;
            }
        }
    }
}
