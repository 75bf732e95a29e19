/*
 * Runs one of many unrelated jobs: the integer type given at construction picks a branch in run,
 * and owner and arg are cast to whatever that branch expects. The branches show rating and report
 * results, build an account list screen, start ads setup, handle billing timeouts, load or create
 * a stored app set ID, complete task results, load ads and read stored ad preferences. Cases 8 and
 * 7 work as a pair: case 8 fetches data on the calling thread, then posts a case 7 runner to the
 * UI thread with itself as owner. Cases 15 to 19 move a value or an error from one TaskResult or
 * callable to another.
 */
package app.alribex.ui;

import android.app.Activity;
import android.app.job.JobParameters;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.SystemClock;
import android.security.NetworkSecurityPolicy;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import adclient.AdClientState;
import adclient.AdContainerHost;
import adclient.AdRequestInfo;
import adclient.AdsInitManager;
import adclient.FormatPreloader;
import adclient.InitRunnable;
import adclient.RequestParcels;
import adclient.SettingManager;
import app.alribex.runtime.ServiceRegistry;
import adprefs.ContentFetcher;
import adsapi.AdKind;
import adsapi.AdLoaderWrapper;
import adsapi.AdRequestWrapper;
import adsapi.BaseAdLayout;
import adutil.AdExecutors;
import adutil.AdLog;
import app.alribex.MainActivity;
import app.alribex.ShareActivity;
import app.alribex.SosyalIs;
import appset.AppSetIdClient;
import appset.AppSetIdException;
import app.alribex.billing.AppStore;
import billing.Constants;
import app.alribex.billing.LookupTable;
import app.alribex.billing.Status;
import checks.Checks;
import exec.InlineExecutor;
import app.alribex.tasks.BackgroundTask;
import overlay.AdOverlay;
import query.PurchasesCallback;
import app.alribex.tasks2.DispatchTask;
import result.IdInfo;
import state.SavedStateHolder;
import tasks.CompleteCallback;
import tasks.ExecutionFailure;
import tasks.FailureCallback;
import tasks.ListenerAdapter;
import tasks.ResultMapper;
import tasks.TaskExecutors;
import tasks.TaskListener;
import tasks.TaskResult;
import tasks.TaskSource;
import wrap.WrappedObject;
import wrap.Wrappers;

import com.google.android.gms.internal.ads.Bo;
import com.google.android.gms.internal.ads.Ns;
import com.google.android.gms.internal.ads.Pf;
import com.google.android.gms.internal.ads.Qf;
import com.google.android.gms.internal.ads.Un;
import com.google.android.gms.internal.ads.X6;
import com.google.android.gms.internal.ads.X9;
import com.google.android.gms.internal.ads.Y0_2;
import com.google.android.gms.internal.ads.ad;
import com.google.android.gms.internal.ads.re;
import com.google.android.gms.internal.ads.sa;
import com.google.android.gms.internal.ads.wa;
import com.google.android.gms.internal.play_billing.o_2;
import com.google.android.gms.internal.play_billing.q_2;
import com.google.android.gms.internal.play_billing.s;
import com.google.android.gms.internal.play_billing.u;

import java.util.UUID;
import java.util.concurrent.Future;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runnable that dispatches on {@code type} to one of several UI, billing, ads and task callbacks.
 */
public final class TaskRunner implements Runnable {
    /**
     * Picks the branch in run. Values 0 to 24 each have their own case, and any other value falls
     * to the default branch, which loads stored ad preferences.
     */
    public final int type;
    /**
     * What owner and arg hold depends on type. Each branch casts them without checking, so passing
     * the wrong pair for a type throws ClassCastException.
     */
    public final Object owner;
    public final Object arg;

    /**
     * Fills all three fields directly. Nothing is checked here; any mismatch shows up only when
     * run casts the fields.
     */
    public TaskRunner(int type, Object owner, Object arg) {
        this.type = type;
        this.owner = owner;
        this.arg = arg;
    }

    /**
     * Sets the same three fields but takes arg first. The boolean is never read; it only gives
     * this constructor a different signature from the first one.
     */
    public TaskRunner(Object arg, Object owner, int type, boolean ignored) {
        this.type = type;
        this.arg = arg;
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Each case ends with a return, so no case runs on into the next one.
        switch (type) {
            case 0: {
                DispatchTask request = (DispatchTask) owner;
                JSONObject response = (JSONObject) arg;
                RatingClickListener clickListener = (RatingClickListener) request.target;
                // Success needs a response whose "_kod" is 200. optInt gives 0 for a missing key,
                // so a response without that key takes the failure branch.
                if (response != null && response.optInt("_kod") == 200) {
                    // The status key is removed before the object is cached in ratings[0] and
                    // saved, so the stored rating does not carry it.
                    response.remove("_kod");
                    clickListener.ratings[0] = response;
                    RatingUtils.saveRatings(clickListener.activity, clickListener.placeKey, response);
                    // paintStars runs on both the success and the failure path.
                    clickListener.paintStars.run();
                    int stars = request.argument;
                    // A star count of 0 means the rating was removed. Any other count, for example
                    // 4, is placed in the thanks message.
                    String message = stars == 0 ? "Puanın kaldırıldı" : "Teşekkürler! " + stars + " yıldız verdin ⭐";
                    Toast.makeText(clickListener.activity, message, Toast.LENGTH_SHORT).show();
                    MainActivityTask callback = clickListener.callback;
                    if (callback != null) {
                        callback.run();
                    }
                } else {
                    // A null response gets the no-connection text. Otherwise the server's "mesaj"
                    // text is shown, with a fixed fallback when that key is missing.
                    Toast.makeText(clickListener.activity, response == null ? "Bağlantı yok, puan kaydedilemedi." : response.optString("mesaj", "Puan kaydedilemedi."), Toast.LENGTH_LONG).show();
                    clickListener.paintStars.run();
                }
                return;
            }
            case 1: {
                app.task.TaskRunnable task = (app.task.TaskRunnable) owner;
                ((JSONObject[]) task.fourth)[0] = (JSONObject) arg;
                ((BackgroundTask) task.receiver).run();
                return;
            }
            case 2: {
                Activity activity = (Activity) arg;
                Context applicationContext = activity.getApplicationContext();
                // A listener built around this runner goes into the manager's listener list in
                // both the initializing branch and the first-init branch.
                SettingsHolder initListener = new SettingsHolder(this);
                AdsInitManager manager = AdsInitManager.getInstance();
                // Under the manager lock there are three outcomes. If init is already in progress,
                // the listener is queued and the method returns. If init has finished, the owner
                // runnable, when present, is posted to the UI thread. Otherwise the initializing
                // flag is set, so only this caller goes on to do the work.
                synchronized (manager.lock) {
                    if (manager.initializing) {
                        manager.listeners.add(initListener);
                        return;
                    }
                    if (manager.initialized) {
                        manager.status();
                        Runnable done = (Runnable) owner;
                        if (done != null) {
                            activity.runOnUiThread(done);
                        }
                        return;
                    }
                    manager.initializing = true;
                    manager.listeners.add(initListener);
                }
                // This check runs after initializing has been set to true, so a null application
                // context throws with the flag still set.
                if (applicationContext == null) {
                    throw new IllegalArgumentException("Context cannot be null.");
                }
                // The rest of setup runs under settingLock. This keeps it apart from other code
                // that takes the same lock.
                synchronized (manager.settingLock) {
                    try {
                        if (false) {
                            throw (RemoteException) null;
                        }
                        // The init callback and adapter factory are set only when ensureManager
                        // left a settingManager in place. A RemoteException is logged as a
                        // warning, and setup goes on to choose a thread.
                        manager.ensureManager(applicationContext);
                        SettingManager settingManager = manager.settingManager;
                        if (settingManager != null) {
                            settingManager.setInitCallback(new Bo(manager));
                            manager.settingManager.setAdapterFactory(new ad());
                        }
                        manager.requestConfig.getClass();
                        manager.requestConfig.getClass();
                    } catch (RemoteException e) {
                        AdLog.warn("MobileAdsSettingManager initialization failed", e);
                    }
                    X9.a(applicationContext);
                    // The thread is chosen from flags. When the value from wa.a and the X9.oc flag
                    // are both true, init runs on the background executor with mode 1. Otherwise,
                    // when wa.b and X9.oc are both true, it runs on the shared executor with mode
                    // 0. In all other cases it runs here on the calling thread.
                    if (!((Boolean) wa.a.r()) || !((Boolean) AdClientState.instance.flags.get(X9.oc))) {
                        if (!((Boolean) wa.b.r()) || !((Boolean) AdClientState.instance.flags.get(X9.oc))) {
                            AdLog.debug("Initializing on calling thread");
                            manager.initialize();
                        } else {
                            AdExecutors.shared.execute(new InitRunnable(manager, 0));
                        }
                    } else {
                        AdLog.debug("Initializing on bg thread");
                        AdExecutors.background.execute(new InitRunnable(manager, 1));
                    }
                    // One preloader per format is created once the init path has been chosen. This
                    // happens only on the call that started init, because the other two outcomes
                    // returned earlier.
                    manager.interstitialPreloader = new FormatPreloader(applicationContext, AdKind.INTERSTITIAL);
                    manager.rewardedPreloader = new FormatPreloader(applicationContext, AdKind.REWARDED);
                    manager.appOpenPreloader = new FormatPreloader(applicationContext, AdKind.APP_OPEN_AD);
                }
                return;
            }
            case 3: {
                ShareActivity shareActivity = (ShareActivity) owner;
                shareActivity.extractPageData((String) arg);
                return;
            }
            case 4: {
                SosyalIs sosyalIs = (SosyalIs) owner;
                // Any exception from the sync is swallowed so that jobFinished is still reached.
                // Passing false means the job is not asked to be rescheduled.
                try {
                    SosyalIs.syncNotifications(sosyalIs);
                } catch (Exception ignored) {
                }
                sosyalIs.jobFinished((JobParameters) arg, false);
                return;
            }
            case 5: {
                // arg is the message text, shown as a short toast on the activity held by the
                // RequestTask.
                Toast.makeText((Activity) ((RequestTask) owner).activity, (String) arg, Toast.LENGTH_SHORT).show();
                return;
            }
            case 6: {
                JSONObject response = (JSONObject) arg;
                ReportFailureRunnable report = (ReportFailureRunnable) owner;
                // Success uses the same "_kod" 200 test as case 0. The "bedava" flag only picks
                // which of the two thank-you messages is shown.
                if (response != null && response.optInt("_kod") == 200) {
                    Toast.makeText(report.activity, response.optBoolean("bedava") ? "Teşekkürler! Kart yeniden oluşturuluyor, hakkından düşmez 💜" : "Bugünkü ücretsiz yeniden oluşturma hakkın doldu, bu kart 1 hak kullanır.", Toast.LENGTH_LONG).show();
                    // The link and the note are stored before the card is deleted and before the
                    // link is handed back to the activity. Both are therefore already set when
                    // handleSharedLink runs.
                    CardRepository.pendingLink = report.link;
                    // This note is built from the rejected card. A negative reasonIndex means no
                    // reason was chosen, and the reason text is the label after its first space; a
                    // label without a space is used whole, because indexOf gives -1 and
                    // substring(0) keeps everything.
                    CardRepository.pendingText = "DİKKAT: Bu gönderiden daha önce çıkarılan kart kullanıcı tarafından YANLIŞ bulundu" + (report.reasonIndex >= 0 ? " (neden: " + CardUi.PROBLEM_LABELS[report.reasonIndex].substring(CardUi.PROBLEM_LABELS[report.reasonIndex].indexOf(' ') + 1) + ")" : "") + ". Yanlış bulunan kart: " + CardUi.getTypeLabel(report.item.optString("tur")) + " · " + report.item.optString("baslik") + ". Gönderiyi yeniden dikkatle incele, aynı hatayı tekrarlama; emin olmadığın bilgiyi null bırak.";
                    // The rejected card is deleted by its "_id". After that, the dialog and the
                    // onDone callback are each used only when present.
                    CardRepository.deleteCard(report.activity, report.item.optString("_id"));
                    if (report.dialog != null) {
                        report.dialog.dismiss();
                    }
                    if (report.onDone != null) {
                        report.onDone.run();
                    }
                    // The link is handed back only when the activity is a MainActivity. Any other
                    // activity just gets the toast and the card deletion.
                    if (report.activity instanceof MainActivity) {
                        ((MainActivity) report.activity).handleSharedLink(null, report.link);
                    }
                } else {
                    Toast.makeText(report.activity, "Bildirim gönderilemedi, internetini kontrol et.", Toast.LENGTH_LONG).show();
                }
                return;
            }
            case 7: {
                // The owner is the runner of case 8, which holds the container and the activity.
                TaskRunner parent = (TaskRunner) owner;
                LinearLayout container = (LinearLayout) parent.owner;
                // Clears whatever the container showed before the data arrived, and resets its
                // gravity so the new rows lay out from the top.
                container.removeAllViews();
                container.setGravity(Gravity.NO_GRAVITY);
                String responseText = (String) arg;
                JSONObject data = null;
                // A null response and text that does not parse as JSON both leave data null.
                // Either way the screen shows only the error message.
                if (responseText != null) {
                    try {
                        data = new JSONObject(responseText);
                    } catch (Exception ignored) {
                    }
                }
                MainActivity activity = (MainActivity) parent.arg;
                if (data == null) {
                    // The error view is padded on the left, top and right, with no bottom padding.
                    TextView errorView = ListScreens.createTextView(activity, "Liste alınamadı. İnternetini kontrol et; sunucuyu 1.9.2'ye güncelledi\u011finden emin ol.", 15, 700, CardUi.mutedColor);
                    errorView.setPadding(CardUi.dp(activity, 24), CardUi.dp(activity, 24), CardUi.dp(activity, 24), 0);
                    container.addView(errorView);
                    return;
                }
                // Four stat tiles are built from the "toplam", "bugun", "hafta" and "premium"
                // counts. optInt shows 0 for any key that is missing.
                LinearLayout statsRow = new LinearLayout(activity);
                statsRow.setPadding(CardUi.dp(activity, 12), CardUi.dp(activity, 4), CardUi.dp(activity, 12), CardUi.dp(activity, 8));
                statsRow.addView(UiHelper.createStatTile(activity, String.valueOf(data.optInt("toplam")), "Toplam", CardUi.accentColor), UiHelper.createRowParams(activity));
                statsRow.addView(UiHelper.createStatTile(activity, String.valueOf(data.optInt("bugun")), "Bugün", CardUi.pinkColor), UiHelper.createRowParams(activity));
                statsRow.addView(UiHelper.createStatTile(activity, String.valueOf(data.optInt("hafta")), "7 gün", CardUi.greenColor), UiHelper.createRowParams(activity));
                statsRow.addView(UiHelper.createStatTile(activity, String.valueOf(data.optInt("premium")), "Premium", CardUi.goldColor), UiHelper.createRowParams(activity));
                container.addView(statsRow);
                StringBuilder summary = new StringBuilder("Toplam ");
                summary.append(data.optInt("kart"));
                summary.append(" kart oluşturuldu");
                // The suffix appears only when fewer accounts are listed than exist. For example,
                // toplam 250 with gosterilen 200 adds the text with 200. Equal counts add nothing.
                summary.append(data.optInt("gosterilen") < data.optInt("toplam") ? " · en yeni " + data.optInt("gosterilen") + " hesap listeleniyor" : "");
                TextView summaryView = ListScreens.createTextView(activity, summary.toString(), 13, 700, CardUi.mutedColor);
                summaryView.setPadding(CardUi.dp(activity, 20), 0, CardUi.dp(activity, 20), CardUi.dp(activity, 8));
                container.addView(summaryView);
                EditText searchField = new EditText(activity);
                searchField.setHint("🔍 Ad ya da e-posta ara");
                searchField.setSingleLine(true);
                searchField.setTypeface(CardUi.loadTypeface(activity, 700));
                searchField.setTextSize(15.0f);
                // The search field gets a white rounded background with a 22dp radius.
                searchField.setBackground(CardUi.createRoundedBackground(CardUi.dp(activity, 22), Color.WHITE, 0));
                searchField.setPadding(CardUi.dp(activity, 16), CardUi.dp(activity, 10), CardUi.dp(activity, 16), CardUi.dp(activity, 10));
                LinearLayout.LayoutParams searchParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                searchParams.setMargins(CardUi.dp(activity, 16), 0, CardUi.dp(activity, 16), CardUi.dp(activity, 8));
                container.addView(searchField, searchParams);
                ScrollView scrollView = new ScrollView(activity);
                LinearLayout accountList = new LinearLayout(activity);
                accountList.setOrientation(LinearLayout.VERTICAL);
                accountList.setPadding(CardUi.dp(activity, 14), 0, CardUi.dp(activity, 14), CardUi.dp(activity, 24));
                scrollView.addView(accountList);
                // A height of 0 with weight 1 lets the scroll view take all the height left below
                // the fixed rows above it.
                container.addView(scrollView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));
                JSONArray accounts = data.optJSONArray("kisiler");
                // A missing "kisiler" array becomes an empty one, so the renderer and the watcher
                // never get null.
                if (accounts == null) {
                    accounts = new JSONArray();
                }
                // The first render uses an empty query. The watcher is given the same activity,
                // list layout and account array, so typing can redraw from the full list.
                UiHelper.renderAccountList(activity, accountList, accounts, "");
                searchField.addTextChangedListener(new AccountSearchWatcher(activity, accountList, accounts));
                return;
            }
            case 8: {
                MainActivity mainActivity = (MainActivity) arg;
                // fetchApi runs on the calling thread, so case 8 must be run off the UI thread.
                // This runner must be built with the container as owner and the MainActivity as
                // arg, because case 7 reads both through its parent.
                String response = ListScreens.fetchApi(mainActivity, "/yonetici/kullanicilar", true);
                // Only the UI work is posted to the UI thread; the network result travels as arg
                // of the case 7 runner.
                mainActivity.runOnUiThread(new TaskRunner(7, this, response));
                return;
            }
            case 9: {
                AppStore appStore = (AppStore) arg;
                Status status = (Status) owner;
                // The callback is reached only when the broadcast manager has a listener. It is
                // given the status with a null purchase list; with no listener, the s.h call is
                // made with a fixed message instead.
                if (appStore.broadcastManager.listener != null) {
                    ((AdCallbackStub) appStore.broadcastManager.listener).getClass();
                    AdCallbackStub.notifyPurchases(status, null);
                } else {
                    s.h("BillingClient", "No valid listener is set in BroadcastManager");
                }
                return;
            }
            case 10: {
                Future<?> future = (Future<?>) arg;
                // Acts only on a future that is still running. cancel(true) may interrupt its
                // thread, and the optional owner runnable runs only after such a cancel.
                if (!future.isDone() && !future.isCancelled()) {
                    future.cancel(true);
                    s.h("BillingClient", "Async task is taking too long, cancel it!");
                    Runnable onTimeout = (Runnable) owner;
                    if (onTimeout != null) {
                        onTimeout.run();
                    }
                }
                return;
            }
            case 11: {
                // Reports the fixed timeout status through logResult with the codes 24 and 7
                // before deciding what to show.
                Status status2 = Constants.timeoutStatus;
                ((AppStore) arg).logResult(24, 7, status2);
                o_2 billingHolder = q_2.i;
                u list = u.l;
                AuthSession session = (AuthSession) owner;
                int code = status2.code;
                app.alribex.tasks.TaskRunnable selector = (app.alribex.tasks.TaskRunnable) session.target;
                // The plan path needs a zero status code and a non-empty list. Then the first
                // element becomes the lookup table, the latest "aylik" and "yillik" values are
                // read, and a type 14 runner is posted on the selector's activity. In every other
                // case the selector's payload runnable runs instead.
                if (code == 0 && list != null && !list.isEmpty()) {
                    UiHelper.lookup = (LookupTable) list.get(0);
                    String latestValue = UiHelper.getLatestValue("aylik");
                    String latestValue2 = UiHelper.getLatestValue("yillik");
                    app.alribex.tasks.TaskRunnable planSelector = new app.alribex.tasks.TaskRunnable(session, latestValue, latestValue2, 14, false);
                    ((Activity) selector.target).runOnUiThread(planSelector);
                } else {
                    ((Runnable) selector.payload).run();
                }
                return;
            }
            case 12: {
                Status status3 = Constants.timeoutStatus;
                ((AppStore) arg).logResult(24, 9, status3);
                o_2 billingHolder2 = q_2.i;
                u list2 = u.l;
                ((PurchasesCallback) owner).onResult(status3, list2);
                return;
            }
            case 13: {
                AppSetIdClient appSetIdClient = (AppSetIdClient) arg;
                Context context = (Context) appSetIdClient.context;
                // The stored ID and its last-used time are read from prefs. A missing time comes
                // back as -1.
                String appSetId = AppSetIdClient.prefs(context).getString("app_set_id", null);
                long lastUsed = AppSetIdClient.prefs((Context) appSetIdClient.context).getLong("app_set_id_last_used_time", -1L);
                // The stored ID expires a fixed time after its last use.
                long expiry = lastUsed != -1L ? 33696000000L + lastUsed : -1L;
                TaskResult taskCompletionSource = ((TaskSource) owner).task;
                // The stored ID is reused only when it exists and now has not passed the expiry.
                // Reusing it refreshes its last-used mark, and a failure there ends the task with
                // that error.
                if (appSetId != null && System.currentTimeMillis() <= expiry) {
                    try {
                        AppSetIdClient.markUsed(context);
                    } catch (AppSetIdException e) {
                        taskCompletionSource.setError(e);
                        return;
                    }
                } else {
                    appSetId = UUID.randomUUID().toString();
                    try {
                        // commit writes at once and returns false on failure. The failure is
                        // logged, then thrown, and the catch below turns it into the task's error.
                        if (!context.getSharedPreferences("app_set_id_storage", Context.MODE_PRIVATE).edit().putString("app_set_id", appSetId).commit()) {
                            String packageName = String.valueOf(context.getPackageName());
                            // The builder capacity is only a size hint. The message does not
                            // depend on it.
                            StringBuilder logMessage = new StringBuilder(packageName.length() + 59);
                            logMessage.append("Failed to store app set ID generated for App ");
                            logMessage.append(packageName);
                            Log.e("AppSet", logMessage.toString());
                            throw new AppSetIdException("Failed to store the app set ID.");
                        }
                        // Order of steps: the new ID is saved, then marked as used, then its
                        // creation time is saved. If the last write fails, the new ID stays saved,
                        // but the task still ends with an error.
                        AppSetIdClient.markUsed(context);
                        SharedPreferences sharedPreferences = context.getSharedPreferences("app_set_id_storage", Context.MODE_PRIVATE);
                        long currentTimeMillis = System.currentTimeMillis();
                        if (!sharedPreferences.edit().putLong("app_set_id_creation_time", currentTimeMillis).commit()) {
                            String packageName = String.valueOf(context.getPackageName());
                            StringBuilder logMessage = new StringBuilder(packageName.length() + 74);
                            logMessage.append("Failed to store app set ID creation time for App ");
                            logMessage.append(packageName);
                            Log.e("AppSet", logMessage.toString());
                            throw new AppSetIdException("Failed to store the app set ID creation time.");
                        }
                    } catch (AppSetIdException e) {
                        taskCompletionSource.setError(e);
                        return;
                    }
                }
                // Reached only when no error was set. The task completes with the ID, either
                // reused or new, and the number 1.
                taskCompletionSource.setValue(new IdInfo(appSetId, 1));
                return;
            }
            case 14: {
                ((SavedStateHolder) owner).registry.restore((Bundle) arg);
                return;
            }
            case 15: {
                TaskListener taskListener = (TaskListener) owner;
                TaskResult source = (TaskResult) arg;
                // A canceled source cancels the target without calling the mapper.
                if (source.canceled) {
                    ((TaskResult) taskListener.target).cancel();
                    return;
                }
                Object result;
                try {
                    // The mapper's result becomes the target's value. An ExecutionFailure whose
                    // cause is an Exception passes that cause on; any other ExecutionFailure, or
                    // any other Exception, is set as the error itself.
                    result = ((ResultMapper) taskListener.handle).apply(source);
                } catch (ExecutionFailure e) {
                    if (e.getCause() instanceof Exception) {
                        ((TaskResult) taskListener.target).setError((Exception) e.getCause());
                        return;
                    }
                    ((TaskResult) taskListener.target).setError(e);
                    return;
                } catch (Exception e) {
                    ((TaskResult) taskListener.target).setError(e);
                    return;
                }
                ((TaskResult) taskListener.target).setValue(result);
                return;
            }
            case 16: {
                TaskListener taskListener = (TaskListener) owner;
                TaskResult nextTask;
                try {
                    // The mapper must return a TaskResult here, which the target then follows.
                    // Errors thrown by the mapper are unwrapped the same way as in case 15.
                    nextTask = (TaskResult) ((ResultMapper) taskListener.handle).apply((TaskResult) arg);
                } catch (ExecutionFailure e) {
                    if (e.getCause() instanceof Exception) {
                        ((TaskResult) taskListener.target).setError((Exception) e.getCause());
                        return;
                    }
                    ((TaskResult) taskListener.target).setError(e);
                    return;
                } catch (Exception e) {
                    ((TaskResult) taskListener.target).setError(e);
                    return;
                }
                // A null continuation does not reach the target as a value; it fails the listener
                // with a NullPointerException.
                if (nextTask == null) {
                    taskListener.fail(new NullPointerException("Continuation returned null"));
                    return;
                }
                // Three listeners that all refer back to taskListener are added to the returned
                // task, each on the inline executor. flushListeners is called after each add.
                InlineExecutor executor = TaskExecutors.inline;
                ListenerAdapter successAdapter = new ListenerAdapter(executor, taskListener, 1);
                X6 listenerQueue = nextTask.listeners;
                listenerQueue.b(successAdapter);
                nextTask.flushListeners();
                listenerQueue.b(new TaskListener(executor, taskListener));
                nextTask.flushListeners();
                listenerQueue.b(new ListenerAdapter(executor, taskListener, 0));
                nextTask.flushListeners();
                return;
            }
            case 17: {
                TaskListener taskListener = (TaskListener) owner;
                // The completion callback runs while holding the handle lock. Case 18 takes the
                // same lock, so the two never run at the same time for one listener.
                synchronized (taskListener.handle) {
                    ((CompleteCallback) taskListener.target).onComplete((TaskResult) arg);
                }
                return;
            }
            case 18: {
                TaskListener taskListener = (TaskListener) owner;
                synchronized (taskListener.handle) {
                    FailureCallback failureCallback = (FailureCallback) taskListener.target;
                    // A null failure callback is skipped. Otherwise the task's error is passed
                    // through Checks.notNull before being handed to the callback.
                    if (failureCallback != null) {
                        Exception error = ((TaskResult) arg).getError();
                        Checks.notNull(error);
                        failureCallback.onFailure(error);
                    }
                }
                return;
            }
            case 19: {
                TaskResult task = (TaskResult) arg;
                try {
                    // The callable's result becomes the value. An Exception is stored as it is,
                    // and any other Throwable, such as an Error, is wrapped in a RuntimeException
                    // first.
                    task.setValue(((Ns) owner).call());
                    return;
                } catch (Exception e) {
                    task.setError(e);
                    return;
                } catch (Throwable t) {
                    task.setError(new RuntimeException(t));
                    return;
                }
            }
            case 20: {
                AdRequestInfo adRequest = (AdRequestInfo) owner;
                AdLoaderWrapper adLoader = (AdLoaderWrapper) arg;
                adLoader.getClass();
                try {
                    if (false) {
                        throw (RemoteException) null;
                    }
                    // The request parcel is built from the loader's own context and the request
                    // info. A RemoteException is logged and not rethrown.
                    adLoader.loader.loadAd(RequestParcels.build(adLoader.context, adRequest));
                    return;
                } catch (RemoteException e) {
                    AdLog.error("Failed to load ad.", e);
                    return;
                }
            }
            case 21: {
                AdRequestWrapper request = (AdRequestWrapper) owner;
                BaseAdLayout adView = (BaseAdLayout) arg;
                try {
                    // An IllegalStateException from the load is not rethrown; it is passed to re.a
                    // with the tag "BaseAdView.loadAd".
                    adView.adManager.load(request.info);
                    return;
                } catch (IllegalStateException e) {
                    re.a(adView.getContext()).b("BaseAdView.loadAd", e);
                    return;
                }
            }
            case 22: {
                ServiceRegistry.instance.clock.getClass();
                // owner holds a start time taken from elapsedRealtime. For example, a start of
                // 10,000 and a current reading of 10,450 give 450, which is passed under "cld_r".
                long elapsedMs = SystemClock.elapsedRealtime() - (Long) owner;
                Y0_2.b((Un) arg, "cld_r", elapsedMs);
                return;
            }
            case 23: {
                AdContainerHost containerHost = (AdContainerHost) arg;
                containerHost.getClass();
                // owner wraps a View, which is unwrapped and added to the host's container.
                View view = (View) Wrappers.unwrap((WrappedObject) owner);
                containerHost.container.addView(view);
                return;
            }
            case 24: {
                Qf holder = (Qf) arg;
                ((AdOverlay) holder.c).activity.getWindow().setBackgroundDrawable((BitmapDrawable) owner);
                return;
            }
            default: {
                ContentFetcher prefsManager = (ContentFetcher) arg;
                Context context = (Context) owner;
                prefsManager.getClass();
                // The default branch fills the manager from the "admob" preferences. Each read
                // passes the field's current value as the default, so missing keys leave fields
                // unchanged.
                SharedPreferences prefs = context.getSharedPreferences("admob", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                try {
                    // All fields are assigned under the manager's lock, and onLoaded is called
                    // last, still inside that lock.
                    synchronized (prefsManager.lock) {
                        prefsManager.prefs = prefs;
                        prefsManager.editor = editor;
                        NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted();
                        prefsManager.useHttps = prefs.getBoolean("use_https", prefsManager.useHttps);
                        prefsManager.contentUrlOptedOut = prefs.getBoolean("content_url_opted_out", prefsManager.contentUrlOptedOut);
                        prefsManager.contentUrlHashes = prefs.getString("content_url_hashes", prefsManager.contentUrlHashes);
                        prefsManager.gadIdless = prefs.getBoolean("gad_idless", prefsManager.gadIdless);
                        prefsManager.contentVerticalOptedOut = prefs.getBoolean("content_vertical_opted_out", prefsManager.contentVerticalOptedOut);
                        prefsManager.contentVerticalHashes = prefs.getString("content_vertical_hashes", prefsManager.contentVerticalHashes);
                        prefsManager.versionCode = prefs.getInt("version_code", prefsManager.versionCode);
                        // When both the flag from sa.g and skipAppSettings are true, stored app
                        // settings are ignored and replaced with an empty string and time 0.
                        // Otherwise the stored JSON and update time are used, with the current
                        // values as defaults.
                        if ((Boolean) sa.g.r() && AdClientState.instance.flags.skipAppSettings) {
                            prefsManager.appSettings = new Pf("", 0L);
                        } else {
                            String settingsJson = prefs.getString("app_settings_json", prefsManager.appSettings.e);
                            long lastUpdateMs = prefs.getLong("app_settings_last_update_ms", prefsManager.appSettings.f);
                            prefsManager.appSettings = new Pf(settingsJson, lastUpdateMs);
                        }
                        prefsManager.appLastBackgroundTimeMs = prefs.getLong("app_last_background_time_ms", prefsManager.appLastBackgroundTimeMs);
                        prefsManager.requestInSessionCount = prefs.getInt("request_in_session_count", prefsManager.requestInSessionCount);
                        prefsManager.firstAdReqTimeMs = prefs.getLong("first_ad_req_time_ms", prefsManager.firstAdReqTimeMs);
                        prefsManager.neverPoolSlots = prefs.getStringSet("never_pool_slots", prefsManager.neverPoolSlots);
                        prefsManager.displayCutout = prefs.getString("display_cutout", prefsManager.displayCutout);
                        prefsManager.appMeasurementNpa = prefs.getInt("app_measurement_npa", prefsManager.appMeasurementNpa);
                        prefsManager.sdAppMeasureNpa = prefs.getInt("sd_app_measure_npa", prefsManager.sdAppMeasureNpa);
                        prefsManager.sdAppMeasureNpaTs = prefs.getLong("sd_app_measure_npa_ts", prefsManager.sdAppMeasureNpaTs);
                        prefsManager.inspectorInfo = prefs.getString("inspector_info", prefsManager.inspectorInfo);
                        prefsManager.linkedDevice = prefs.getBoolean("linked_device", prefsManager.linkedDevice);
                        prefsManager.linkedAdUnit = prefs.getString("linked_ad_unit", prefsManager.linkedAdUnit);
                        prefsManager.inspectorUiStorage = prefs.getString("inspector_ui_storage", prefsManager.inspectorUiStorage);
                        prefsManager.tcString = prefs.getString("IABTCF_TCString", prefsManager.tcString);
                        prefsManager.hasConsentForCookies = prefs.getInt("gad_has_consent_for_cookies", prefsManager.hasConsentForCookies);
                        prefsManager.installReferrerReported = prefs.getBoolean("is_install_referrer_reported", prefsManager.installReferrerReported);
                        prefsManager.totalInflightAdLimit = prefs.getInt("total_inflight_ad_limit", prefsManager.totalInflightAdLimit);
                        prefsManager.defaultQueueCapacity = prefs.getInt("default_queue_capacity", prefsManager.defaultQueueCapacity);
                        try {
                            // A missing key reads as "{}", which gives an empty object. Malformed
                            // JSON is logged, and the previous nativeAdvancedSettings is kept.
                            prefsManager.nativeAdvancedSettings = new JSONObject(prefs.getString("native_advanced_settings", "{}"));
                        } catch (JSONException e) {
                            AdLog.warn("Could not convert native advanced settings to json object", e);
                        }
                        prefsManager.onLoaded();
                    }
                } catch (Throwable t) {
                    ServiceRegistry.instance.errorReporter.report("AdSharedPreferenceManagerImpl.initializeOnBackgroundThread", t);
                    AdLog.error("AdSharedPreferenceManagerImpl.initializeOnBackgroundThread, errorMessage = ", t);
                }
                return;
            }
        }
    }
}
