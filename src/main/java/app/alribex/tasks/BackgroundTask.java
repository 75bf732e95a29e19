/*
 * Runs one of the branches of run, chosen by kind: 0 to 10 each have a case, and every other value
 * takes the default branch. Each branch reads its inputs from the four untyped fields that a
 * constructor fills. Branches 4, 5, 6 and 9 do blocking work such as HTTP calls, sleeps or profile
 * fetches on the calling thread. They then post a runnable built with this and the result through
 * runOnUiThread. Branches 1, 2, 10 and default pass a context, a unit id, request details and a
 * callback to the ad classes, and branch 3 writes worker progress inside a database transaction
 * and completes a future.
 */
package app.alribex.tasks;

import app.alribex.ui.LoginTask;

import adcallback.AdLoadListener;

import adrequest.AdLoadRequest;

import dao.ProgressDao;

import db.BaseDatabase;

import futures.SettableResult;

import model.InsertAdapter;
import model.ProgressEntry;
import model.WorkSpec;

import app.alribex.ui.RequestTask;

import app.alribex.ui.AppException;
import app.alribex.ui.SignUpClickListener;
import app.alribex.ui.CardRepository;
import app.alribex.ui.HttpClient;
import app.alribex.ui.HttpResponse;
import app.alribex.ui.ListScreens;
import app.alribex.ui.MessageException;
import app.alribex.ui.NoFreeCardsException;
import app.alribex.ui.RatingUtils;
import app.alribex.ui.SyncManager;
import app.alribex.ui.UiHelper;
import app.alribex.ui.UiTask;
import app.alribex.ui.UnsupportedLinkException;

import work.ProgressData;
import app.alribex.work.WorkLogger;

import app.task.WorkProgressUpdater;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.widget.TextView;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkDatabase_Impl;

import app.alribex.MainActivity;

import com.google.android.gms.internal.ads.Lo;
import com.google.android.gms.internal.ads.Sn;
import com.google.android.gms.internal.ads.hf;
import com.google.android.gms.internal.ads.mf;
import com.google.android.gms.internal.ads.p3;
import com.google.android.gms.internal.ads.re;
import com.google.android.gms.internal.ads.vc;

import java.util.ArrayDeque;
import java.util.UUID;

import org.json.JSONObject;

// Runs one of several background jobs, selected by kind, on up to four captured arguments.
public final class BackgroundTask implements Runnable {
    /**
     * Only 0 to 10 have their own case; any other value, negative or large, falls to the default
     * branch.
     */
    public final int kind;

    /**
     * The type of each input depends on kind and is cast only inside run, so a mismatched argument
     * fails with ClassCastException when the task runs, not when it is built.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    /**
     * Stores the arguments in the order given; the six-argument overload below takes fourth first
     * instead.
     */
    public BackgroundTask(Object first, Object second, Object third, Object fourth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                CacheManager cache = (CacheManager) first;
                Sn item        = (Sn) second;
                ArrayDeque to  = (ArrayDeque) third;

                // Calls transfer twice with the same item, first with third under the label "to",
                // then with fourth under "of", in that order.
                cache.transfer(item, to, "to");
                ArrayDeque of  = (ArrayDeque) fourth;
                cache.transfer(item, of, "of");
                break;
            }
            case 1: {
                Context context           = (Context) first;
                String adUnitId           = (String) second;
                AdLoadRequest request     = (AdLoadRequest) third;
                AdLoadListener listener   = (AdLoadListener) fourth;
                // An IllegalStateException from building hf or calling c goes to re.a(context).b
                // with a load label, so it does not leave run; other exceptions still propagate.
                try {
                    new hf(context, adUnitId).c(request.details, listener);
                } catch (IllegalStateException e) {
                    re.a(context).b("RewardedAd.load", e);
                }
                break;
            }
            case 2: {
                Context context           = (Context) first;
                String adUnitId           = (String) second;
                AdLoadRequest request     = (AdLoadRequest) third;
                Lo callback               = (Lo) fourth;
                try {
                    // Same pattern as kind 1, with mf, method b and a callback of type Lo.
                    new mf(context, adUnitId).b(request.details, callback);
                } catch (IllegalStateException e) {
                    re.a(context).b("RewardedInterstitialAd.load", e);
                }
                break;
            }
            case 3: {
                SettableResult future = (SettableResult) third;
                // Expects first to be the work UUID, second the progress data, third the future to
                // complete and fourth the updater that owns the database.
                UUID uuid = (UUID) first;
                String id = uuid.toString();
                WorkLogger logger = WorkLogger.getInstance();
                String tag = WorkProgressUpdater.TAG;
                String uuidText = String.valueOf(uuid);
                ProgressData progressData = (ProgressData) second;
                logger.debug(tag, "Updating progress for " + uuidText + " (" + progressData + ")");
                
                WorkProgressUpdater updater = (WorkProgressUpdater) fourth;
                BaseDatabase database = updater.workDatabase;
                
                WorkDatabase db = updater.workDatabase;
                // database and db are the same updater.workDatabase. This outer transaction covers the
                // lookup, the progress insert and completing the future.
                database.beginTransaction();
                try {
                    // A missing spec throws here, but the catch below turns that into an exception
                    // on the future instead of letting it leave run.
                    WorkSpec workSpec = db.n().getWorkSpec(id);
                    if (workSpec == null) {
                        throw new IllegalStateException("Calls to setProgressAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.");
                    }
                    // 2 is the RUNNING state
                    if (workSpec.state == 2) {
                        ProgressEntry progress = new ProgressEntry(id, progressData);
                        ProgressDao progressDao = db.m();
                        // The insert gets its own begin and end pair on the DAO's database, ended
                        // in finally, so a failed insert still closes it before the outer catch
                        // sees the exception.
                        BaseDatabase progressDb = (WorkDatabase_Impl) progressDao.database;
                        progressDb.prepare();
                        progressDb.beginTransaction();
                        try {
                            ((InsertAdapter) progressDao.insertAdapter).insert(progress);
                            progressDb.setTransactionSuccessful();
                        } finally {
                            progressDb.endTransaction();
                        }
                    } else {
                        WorkLogger.getInstance().warn(tag, "Ignoring setProgressAsync(...). WorkSpec (" + id + ") is not in a RUNNING state.");
                    }
                    // The future completes with null both after an insert and after a non-running
                    // spec is skipped; the outer transaction is marked successful only after that.
                    future.set(null);
                    db.setTransactionSuccessful();
                } catch (Throwable failure) {
                    try {
                        Throwable[] errors = {failure};
                        WorkLogger.getInstance().error(WorkProgressUpdater.TAG, "Error updating Worker progress", errors);
                        future.setException(failure);
                    } catch (Throwable inner) {
                        db.endTransaction();
                        throw inner;
                    }
                }
                db.endTransaction();
                break;
            }
            case 4: {
                Activity activity = (MainActivity) first;
                ListScreens.loadFollowState(activity);
                // Nothing is fetched or posted when loadFollowState leaves ownerPid empty.
                if (!ListScreens.ownerPid.isEmpty()) {
                    String profile = ListScreens.fetchApi(activity, "/api/profil/" + ListScreens.ownerPid, false);
                    String lists = ListScreens.fetchApi(activity, "/listelerim", true);
                    // Both fetches run on this thread; their results reach the UI thread through a
                    // TaskRunnable of kind 11.
                    activity.runOnUiThread(new TaskRunnable(this, profile, lists, 11, false));
                }
                break;
            }
            case 5: {
                JSONObject body;
                String resultMessage;
                // first and second are the two credential values, third is added only in sign-up
                // mode, and fourth supplies the activity and the mode flag.
                SignUpClickListener authForm = (SignUpClickListener) fourth;
                Activity activity = authForm.activity;
                try {
                    body = new JSONObject()
                            .put("eposta", (String) first)
                            .put("sifre", (String) second);
                    boolean signUp = authForm.signUpMode;
                    if (signUp) {
                        body.put("ad", (String) third);
                    }
                    String deviceId = CardRepository.getOrCreateDeviceId(activity);
                    String[][] headers = {
                            {"x-alribex-cihaz", deviceId},
                            {"content-type", "application/json"}
                    };
                    // The mode picks the sign-up path or the login path; the request carries the
                    // device id header and a JSON content type, with 30000 as the last argument.
                    HttpResponse response = HttpClient.request("POST", "https://api.service.example".concat(signUp ? "/kayit-ol" : "/giris"), headers, body.toString(), 30000);
                    // The body is parsed before the status is checked, so a non-JSON or null body
                    // on any status ends in the catch below.
                    JSONObject json = new JSONObject((String) response.body);
                    if (response.statusCode == 200) {
                        CardRepository.saveAccount(activity, json);
                        SyncManager.downloadData(activity);
                        resultMessage = null;
                    } else {
                        // Any non-200 status shows the server's mesaj field, or the fallback text
                        // when that field is absent.
                        resultMessage = json.optString("mesaj", "Bir sorun oldu, tekrar dene.");
                    }
                } catch (Exception e) {
                    resultMessage = "İnternet bağlantını kontrol et.";
                }
                // Posted in every outcome; a null message means the login or sign-up succeeded.
                activity.runOnUiThread(new ActionRunnable(this, resultMessage, 14, false));
                break;
            }
            case 6: {
                String msg;
                JSONObject json;
                boolean serverSilent;
                Activity activity = ((MainActivity) fourth);
                // json is set only on success; each catch clears it and sets msg, with fixed
                // markers for NoFreeCardsException and MessageException and the exception's own
                // message otherwise.
                try {
                    json = CardRepository.createCardFromShare(activity, (String) first, (Uri) second);
                    msg = null;
                    serverSilent = false;
                } catch (NoFreeCardsException e) {
                    msg = "KOTA";
                    json = null;
                    serverSilent = false;
                } catch (MessageException e) {
                    msg = "OTURUM";
                    json = null;
                    serverSilent = false;
                } catch (UnsupportedLinkException e) {
                    msg = e.getMessage();
                    json = null;
                    // Only this case sets serverSilent to true.
                    serverSilent = true;
                } catch (AppException e) {
                    msg = e.getMessage();
                    json = null;
                    serverSilent = false;
                } catch (Exception e) {
                    // Exceptions outside the app's own types get a prefix in front of their
                    // message.
                    msg = "Bağlantı hatası: " + e.getMessage();
                    json = null;
                    serverSilent = false;
                }
                activity.runOnUiThread(new UiTask(this, serverSilent, msg, json, 2));
                break;
            }
            case 7: {
                app.alribex.work.TaskRunnable onSuccess = new app.alribex.work.TaskRunnable(24, this);
                // With a session present, onSuccess runs at once on the calling thread; otherwise
                // it is wrapped in mockAuth and handed, with onCancel, to runIfLoggedIn through a
                // TaskRunnable of kind 15.
                if (UiHelper.session != null) {
                    onSuccess.run();
                } else {
                    LoginTask mockAuth = new LoginTask(13, this, onSuccess);
                    Activity activity = (Activity) third;
                    ActionRunnable onCancel = new ActionRunnable(26, activity, mockAuth);
                    UiHelper.runIfLoggedIn(activity, new TaskRunnable(activity, onCancel, mockAuth, 15), onCancel);
                }
                break;
            }
            case 8: {
                // first is an array whose element 0 may be null; a null element counts as zero
                // ratings and no own rating.
                JSONObject[] singletonOrNull = (JSONObject[]) first;
                JSONObject json = singletonOrNull[0];
                int count = json == null ? 0 : json.optInt("sayi");
                int own = json == null ? 0 : json.optInt("benim");
                // optDouble is reached only when count > 0, which implies json is non-null.
                // Example: sayi 4 gives the average line ending with 4; sayi 0 or a null json
                // gives the placeholder text.
                String summary = count > 0
                        ? "⭐ " + RatingUtils.formatScore(json.optDouble("ort")) + "  ·  " + count + " kişi puanladı"
                        : "⭐ Henüz puan yok, ilk sen ver!";
                ((TextView) second).setText(summary);
                // With benim 3, star views 0 to 2 get the accent color and 3 to 4 the muted color;
                // third must hold at least five views.
                for (int i = 0; i < 5; i++) {
                    ((TextView[]) third)[i].setTextColor(i < own ? RatingUtils.accentColor : RatingUtils.mutedColor);
                }
                ((TextView) fourth).setText(own > 0 ? "Değiştirmek için başka yıldıza, kaldırmak için aynı yıldıza dokun." : "Gittiysen yıldıza dokunarak puanla.");
                break;
            }
            case 9: {
                String msg = "Kartların birkaç dakika içinde hesabına eklenecek.";
                // earned stays 0 and msg keeps this default text if no attempt gets either a 200
                // or a final non-202 answer.
                int earned = 0;
                Activity activity = (Activity) first;
                // Poll the server until the reward is confirmed (200) or rejected (anything but 202)
                for (int i = 0; i < 8; i++) {
                    // An exception from the sleep, the request or the parsing is swallowed, and
                    // the loop moves on to the next attempt.
                    try {
                        // Waits 1500 ms before the first attempt and 2000 ms before each later
                        // one, so eight attempts spend up to 15500 ms in sleeps alone.
                        Thread.sleep(i == 0 ? 1500L : 2000L);
                        JSONObject json = new JSONObject()
                                .put("nonce", (String) second);
                        HttpResponse response = HttpClient.request("POST", "https://api.service.example/reklam/tamam", SyncManager.buildHeaders(activity), json.toString(), 15000);
                        String body = (String) response.body;
                        // A null body is parsed as an empty object, so the opt calls below fall
                        // back to their defaults.
                        JSONObject resp = new JSONObject(body != null ? body : "{}");
                        if (response.statusCode == 200) {
                            CardRepository.saveAccount(activity, resp);
                            // Defaults to 3 when the response has no kazanilan field.
                            earned = resp.optInt("kazanilan", 3);
                            msg = null;
                            break;
                        } else if (response.statusCode != 202) {
                            msg = resp.optString("mesaj", "Kartların birkaç dakika içinde hesabına eklenecek.");
                            break;
                        }
                    } catch (Exception ignored) {
                    }
                }
                // On confirmation msg is null and earned holds the count; otherwise the default or
                // server message is posted with the current earned value.
                activity.runOnUiThread(new RequestTask(this, msg, earned));
                break;
            }
            case 10: {
                Context context           = (Context) first;
                String adUnitId           = (String) second;
                AdLoadRequest request     = (AdLoadRequest) third;
                Lo callback               = (Lo) fourth;
                try {
                    // Same pattern as kind 1, but the request details and callback go to the p3
                    // constructor, and b takes no arguments.
                    new p3(context, adUnitId, request.details, callback).b();
                } catch (IllegalStateException e) {
                    re.a(context).b("AppOpenAd.load", e);
                }
                break;
            }
            default: {
                Context context           = (Context) first;
                String adUnitId           = (String) second;
                AdLoadRequest request     = (AdLoadRequest) third;
                AdLoadListener listener   = (AdLoadListener) fourth;
                try {
                    // Reached for every kind outside 0 to 10, with vc and method c.
                    new vc(context, adUnitId).c(request.details, listener);
                } catch (IllegalStateException e) {
                    re.a(context).b("InterstitialAd.load", e);
                }
                break;
            }
        }
    }

    // Same fields, with the fourth argument passed first; the flag only distinguishes this overload.
    public BackgroundTask(Object fourth, Object first, Object second, Object third, int kind, boolean reordered) {
        this.kind = kind;
        this.fourth = fourth;
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
