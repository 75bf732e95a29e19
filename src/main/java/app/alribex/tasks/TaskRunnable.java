/*
 * Runs one of twenty-five unrelated jobs, chosen in run by the integer kind, and reads every input
 * from the three untyped slots target, payload and extra, cast to whatever types that job expects.
 * Some kinds do blocking network, file or future work and then pass their results to the main
 * thread with runOnUiThread. Some kinds feed each other: kind 18 posts a kind 17 runnable whose
 * extra is the kind 18 runnable itself, and kind 17 then reads that runnable's target, payload and
 * extra. The slot types must match the kind, or the casts throw ClassCastException.
 */
package app.alribex.tasks;

import app.alribex.billing.AppStore;
import app.alribex.billing.BillingCore;
import app.alribex.billing.ProductSpec;
import app.alribex.billing.Status;
import app.alribex.ui.AdCallbackStub;
import app.alribex.adbridge.AdEventBridge;
import consentlisteners.ConsentUpdateListener;
import app.alribex.constraints.ConstraintWatcher;
import app.alribex.extras.LaunchExtras;
import app.alribex.futures.ResultFuture;
import app.alribex.helpers.ComponentToggler;
import app.alribex.query.QueryParams;
import app.alribex.request.QueryRequest;
import app.alribex.request.RequestBuilder;
import app.alribex.runtime.ServiceRegistry;
import app.alribex.ui.AuthSession;
import app.alribex.signals.SignalCallback;
import model.WorkSpec;
import app.alribex.ui.CardRepository;
import app.alribex.ui.DispatchRunnable;
import app.alribex.ui.CardUi;
import app.alribex.ui.AppUtils;
import app.alribex.ui.MainActivityTask;
import app.alribex.ui.TextSelectListener;
import app.alribex.ui.DialogActionListener;
import app.alribex.ui.DialogDismissListener;
import app.alribex.ui.ListScreens;
import app.alribex.ui.HttpResponse;
import app.alribex.ui.HttpClient;
import app.alribex.ui.ResultHandler;
import app.alribex.ui.ListController;
import app.alribex.ui.UiHelper;
import app.alribex.ui.TimeoutRunnable;
import app.alribex.ui.SyncManager;
import app.alribex.ui.AsyncTaskRunner;
import app.alribex.ui.AccountActionClickListener;
import app.alribex.web.CookieSupport;
import app.alribex.work.WorkLogger;
import app.alribex.work.WorkResult;
import app.alribex.workrunner.WorkCompletionListener;
import app.alribex.workrunner.WorkLauncher;
import app.alribex.workrunner.WorkRunner;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.background.systemalarm.ConstraintProxy$BatteryChargingProxy;
import androidx.work.impl.background.systemalarm.ConstraintProxy$BatteryNotLowProxy;
import androidx.work.impl.background.systemalarm.ConstraintProxy$NetworkStateProxy;
import androidx.work.impl.background.systemalarm.ConstraintProxy$StorageNotLowProxy;
import androidx.work.impl.background.systemalarm.ConstraintProxyUpdateReceiver;

import app.alribex.MainActivity;
import app.alribex.ShareActivity;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.ads.Xn;
import com.google.android.gms.internal.ads.hh;
import com.google.android.gms.internal.ads.oe;
import com.google.android.gms.internal.ads.wc;
import com.google.android.gms.internal.consent_sdk.F2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds a kind that is fixed when the object is built and three mutable object slots; what each
 * slot means depends only on the kind.
 */
public final class TaskRunnable implements Runnable {

    /**
     * Picks the switch branch in run: kinds 0 through 24 each have their own branch, and every
     * other value, negatives included, goes to the default branch.
     */
    public final int kind;
    /**
     * The slots are public and not final so that other code can read them back later, as kinds 14
     * and 17 do with the slots of another TaskRunnable.
     */
    public Object target;
    public Object payload;
    public Object extra;

    /**
     * All three slots stay null here until they are assigned directly, so this form only suits
     * callers that fill the slots before run is called.
     */
    public TaskRunnable(int kind) {
        this.kind = kind;
    }

    /**
     * Takes its arguments in slot order: target, payload, extra.
     */
    public TaskRunnable(Object target, Object payload, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
    }

    /**
     * Takes extra first; the boolean is ignored and only tells this overload apart from the
     * four-argument one. Kind 18 uses it to pass itself as the extra of a kind 17 runnable.
     */
    public TaskRunnable(Object extra, Object target, Object payload, int kind, boolean unused) {
        this.kind = kind;
        this.extra = extra;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                // Kind 0 records whether third-party cookies are accepted for the query's WebView
                // and builds a request from the bundle; when no CookieManager is available, false
                // is stored under accept_3p_cookie.
                CookieQuery cookieQuery = (CookieQuery) target;
                // Calling getClass on a null cookieSupport throws NullPointerException, so the
                // branch stops here before the static lookup if the registry has no cookie
                // support.
                ServiceRegistry.instance.cookieSupport.getClass();
                CookieManager cookieManager = CookieSupport.getCookieManager();
                boolean acceptThirdPartyCookies = cookieManager != null ? cookieManager.acceptThirdPartyCookies(cookieQuery.webView) : false;
                Bundle bundle = (Bundle) payload;
                bundle.putBoolean("accept_3p_cookie", acceptThirdPartyCookies);
                QueryRequest queryRequest = new QueryRequest((RequestBuilder) new RequestBuilder(1).addExtras(bundle));
                // The finished request goes out together with the query's context and the callback
                // held in extra.
                QueryParams.generate(cookieQuery.context, queryRequest, (EditorActionHandler) extra);
                return;
            case 1:
                // Kind 1 keys both the cache and the waiting lists by Boolean: true only when
                // payload is a WebView whose cookie manager accepts third-party cookies, and false
                // for any other payload, null included.
                PlaceClickListener pendingQueries = (PlaceClickListener) target;
                pendingQueries.getClass();
                boolean webViewAcceptsCookies;
                if (payload instanceof WebView) {
                    ServiceRegistry.instance.cookieSupport.getClass();
                    CookieManager webViewCookieManager = CookieSupport.getCookieManager();
                    webViewAcceptsCookies = webViewCookieManager != null ? webViewCookieManager.acceptThirdPartyCookies((WebView) payload) : false;
                } else {
                    webViewAcceptsCookies = false;
                }
                Boolean cookieKey = Boolean.valueOf(webViewAcceptsCookies);
                CachedQuery cachedQuery = (CachedQuery) pendingQueries.cachedByCookie.get(cookieKey);
                Pair callback = (Pair) extra;
                // A cached entry is delivered only while expiresAt is still ahead of the current
                // time. For example, an entry that expires 5000 ms from now is delivered at once
                // with the flag true. An expired entry is not removed; the callback is queued as
                // if no entry existed.
                if (cachedQuery != null) {
                    ServiceRegistry.instance.clock.getClass();
                    if (cachedQuery.expiresAt > System.currentTimeMillis()) {
                        pendingQueries.deliver(cachedQuery, callback, true);
                        return;
                    }
                }
                HashMap pendingMap = pendingQueries.pendingByCookie;
                List waitingCallbacks = (List) pendingMap.get(cookieKey);
                // Creates the waiting list the first time a callback queues under a key. Later
                // callbacks for the same key are appended, and the same Pair can appear twice.
                if (waitingCallbacks == null) {
                    waitingCallbacks = new ArrayList();
                    pendingMap.put(cookieKey, waitingCallbacks);
                }
                waitingCallbacks.add(callback);
                return;
            case 2:
                // Kind 2 copies target's map a into a new ConcurrentHashMap, so the entries added
                // below change only the copy, and then passes the copy to b.
                Xn reporter = (Xn) target;
                reporter.getClass();
                ConcurrentHashMap params = new ConcurrentHashMap(reporter.a);
                String action = (String) payload;
                // TextUtils.isEmpty is true for null as well as "", so a null action is skipped;
                // this matters because ConcurrentHashMap rejects null keys and values.
                if (!TextUtils.isEmpty("action") && !TextUtils.isEmpty(action)) {
                    params.put("action", action);
                }
                Pair[] extraPairs = (Pair[]) extra;
                // Pairs go in after the action, in array order, so a pair keyed "action"
                // overwrites it, and a later pair overwrites an earlier pair with the same key.
                for (Pair pair : extraPairs) {
                    String key = (String) pair.first;
                    String value = (String) pair.second;
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        params.put(key, value);
                    }
                }
                reporter.b(params);
                return;
            case 3:
                QueryRequest signalRequest = (QueryRequest) payload;
                // Kind 3 builds oe from the context in target and the details of the request in
                // payload, then calls m with the callback in extra.
                new oe(0, (Context) target, signalRequest.details).m((SignalCallback) extra);
                return;
            case 4:
                // Kind 4 blocks in get until the future finishes. If get throws
                // InterruptedException or ExecutionException, succeeded keeps its default true,
                // and the listener is called either way.
                boolean succeeded = true;
                try {
                    succeeded = ((Boolean) ((ResultFuture) extra).get()).booleanValue();
                } catch (InterruptedException | ExecutionException e) {
                }
                ((WorkCompletionListener) target).onWorkDone((String) payload, succeeded);
                return;
            case 5:
                // Kind 5 waits for the future in target before starting the worker. Anything
                // thrown by that wait or by startWork goes into resultFuture through setException
                // instead of reaching the caller.
                ResultFuture resultFuture = (ResultFuture) payload;
                WorkRunner workRunner = (WorkRunner) extra;
                try {
                    ((ResultFuture) target).get();
                    WorkLogger.getInstance().debug(WorkRunner.TAG, "Starting work for " + workRunner.workSpec.workerClassName);
                    // The worker's future is stored on the runner as innerFuture and also chained
                    // into resultFuture, so resultFuture completes when the worker's future does.
                    resultFuture.setFuture(workRunner.innerFuture = workRunner.worker.startWork());
                    return;
                } catch (Throwable th) {
                    resultFuture.setException(th);
                    return;
                }
            case 6:
                // Kind 6 reads the worker's result. Cancellation is logged at info level and other
                // failures at error level; CancellationException is a RuntimeException and not a
                // kind of ExecutionException, so it needs its own catch.
                String workDescription = (String) payload;
                WorkRunner completedRunner = (WorkRunner) extra;
                try {
                    WorkResult workResult = (WorkResult) ((ResultFuture) target).get();
                    if (workResult == null) {
                        // A null result leaves completedRunner.result unchanged, so it keeps whatever
                        // value it held before.
                        WorkLogger.getInstance().error(WorkRunner.TAG, completedRunner.workSpec.workerClassName + " returned a null result. Treating it as a failure.");
                    } else {
                        WorkLogger.getInstance().debug(WorkRunner.TAG, String.format("%s returned a %s result.", completedRunner.workSpec.workerClassName, workResult));
                        completedRunner.result = workResult;
                    }
                    return;
                } catch (CancellationException e) {
                    WorkLogger.getInstance().info(WorkRunner.TAG, workDescription + " was cancelled", e);
                } catch (InterruptedException | ExecutionException e) {
                    WorkLogger.getInstance().error(WorkRunner.TAG, workDescription + " failed because it threw an exception/error", e);
                } finally {
                    // Runs on every path: after success, after either catch, and before any other
                    // RuntimeException propagates. The runner is therefore always resolved once
                    // the result future is done.
                    completedRunner.resolve();
                }
                return;
            case 7:
                // Kind 7 reads four proxy flags from the intent; a missing extra reads as false,
                // which disables that proxy component.
                BroadcastReceiver.PendingResult pendingResult = (BroadcastReceiver.PendingResult) extra;
                Context context = (Context) payload;
                Intent intent = (Intent) target;
                try {
                    boolean batteryNotLow = intent.getBooleanExtra("KEY_BATTERY_NOT_LOW_PROXY_ENABLED", false);
                    boolean batteryCharging = intent.getBooleanExtra("KEY_BATTERY_CHARGING_PROXY_ENABLED", false);
                    boolean storageNotLow = intent.getBooleanExtra("KEY_STORAGE_NOT_LOW_PROXY_ENABLED", false);
                    boolean networkState = intent.getBooleanExtra("KEY_NETWORK_STATE_PROXY_ENABLED", false);
                    WorkLogger.getInstance().debug(ConstraintProxyUpdateReceiver.a, "Updating proxies: BatteryNotLowProxy enabled (" + batteryNotLow + "), BatteryChargingProxy enabled (" + batteryCharging + "), StorageNotLowProxy (" + storageNotLow + "), NetworkStateProxy enabled (" + networkState + ")");
                    ComponentToggler.setEnabled(context, ConstraintProxy$BatteryNotLowProxy.class, batteryNotLow);
                    ComponentToggler.setEnabled(context, ConstraintProxy$BatteryChargingProxy.class, batteryCharging);
                    ComponentToggler.setEnabled(context, ConstraintProxy$StorageNotLowProxy.class, storageNotLow);
                    ComponentToggler.setEnabled(context, ConstraintProxy$NetworkStateProxy.class, networkState);
                    return;
                } finally {
                    // A PendingResult taken from goAsync must be finished so the system can end
                    // the broadcast; the finally makes sure that happens even if a toggle throws.
                    pendingResult.finish();
                }
            case 8:
                // Kind 8 looks up the spec for the id in payload; a missing spec, or one without
                // constraints, is never added to the watcher.
                WorkSpec workSpec = ((WorkDatabase) target).n().getWorkSpec((String) payload);
                if (workSpec == null || !workSpec.hasConstraints()) {
                    return;
                }
                // Holding the watcher's lock makes the map update, the list append and the
                // controller replace one step for anyone else that synchronizes on the same lock.
                synchronized (((ConstraintWatcher) extra).lock) {
                    ((ConstraintWatcher) extra).trackedById.put((String) payload, workSpec);
                    ((ConstraintWatcher) extra).trackedSpecs.add(workSpec);
                    ConstraintWatcher watcher = (ConstraintWatcher) extra;
                    // The controller gets the whole tracked list each time, not only the newly
                    // added spec.
                    watcher.controller.replace(watcher.trackedSpecs);
                }
                return;
            case 9:
                ((WorkLauncher) target).processor.start((String) payload, (LaunchExtras) extra);
                return;
            case 10:
                // Kind 10 reads the picked image, makes a 320×320 center-cropped JPEG, saves it as
                // profil.jpg in the files directory, uploads it if there is a token, and reports
                // the outcome on the main thread. Any exception ends the work with photoSaved left
                // false.
                MainActivity mainActivity = (MainActivity) target;
                boolean photoSaved = false;
                try {
                    InputStream photoStream = mainActivity.getContentResolver().openInputStream((Uri) payload);
                    ByteArrayOutputStream photoBuffer = new ByteArrayOutputStream();
                    byte[] buffer = new byte[16384];
                    while (true) {
                        int bytesRead = photoStream.read(buffer);
                        // read returns -1 at end of stream; the loop also stops on a zero-length
                        // read, then keeps the bytes copied so far.
                        if (bytesRead <= 0) {
                            break;
                        } else {
                            photoBuffer.write(buffer, 0, bytesRead);
                        }
                    }
                    photoStream.close();
                    byte[] photoBytes = photoBuffer.toByteArray();
                    BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
                    // Reads only the dimensions into boundsOptions and allocates no pixels.
                    boundsOptions.inJustDecodeBounds = true;
                    BitmapFactory.decodeByteArray(photoBytes, 0, photoBytes.length, boundsOptions);
                    // largest power-of-two sample size that keeps the short side at 320px or more
                    int sampleSize = 1;
                    // Example: a 4000×3000 image has 3000 as its short side; 3000/2 and 3000/4 and
                    // 3000/8 are all at least 320, but 3000/16 is 187, so the loop stops with
                    // sampleSize 8, and the decode gives about 500×375.
                    while (Math.min(boundsOptions.outWidth, boundsOptions.outHeight) / (sampleSize * 2) >= 320) {
                        sampleSize *= 2;
                    }
                    BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
                    decodeOptions.inSampleSize = sampleSize;
                    // If the bytes cannot be decoded, decodeByteArray returns null and the next
                    // line throws, which the catch turns into photoSaved false.
                    Bitmap decodedBitmap = BitmapFactory.decodeByteArray(photoBytes, 0, photoBytes.length, decodeOptions);
                    int side = Math.min(decodedBitmap.getWidth(), decodedBitmap.getHeight());
                    // Crops the largest centered square. From 500×375 the side is 375, the x
                    // offset is (500-375)/2 = 62 and the y offset is 0.
                    Bitmap croppedBitmap = Bitmap.createBitmap(decodedBitmap, (decodedBitmap.getWidth() - side) / 2, (decodedBitmap.getHeight() - side) / 2, side, side);
                    Bitmap scaledBitmap = Bitmap.createScaledBitmap(croppedBitmap, 320, 320, true);
                    ByteArrayOutputStream jpegStream = new ByteArrayOutputStream();
                    // Encodes as JPEG at quality 82; these are the bytes written to the file and
                    // also sent in the upload.
                    scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 82, jpegStream);
                    byte[] jpegBytes = jpegStream.toByteArray();
                    FileOutputStream photoFileStream = new FileOutputStream(new File(mainActivity.getFilesDir(), "profil.jpg"));
                    photoFileStream.write(jpegBytes);
                    photoFileStream.close();
                    // Set after the file is written but before the upload, so a failed or skipped
                    // upload still reports the photo as saved.
                    photoSaved = true;
                    // The upload runs only with a non-empty token. NO_WRAP keeps line breaks out
                    // of the encoded string.
                    if (!CardRepository.getToken(mainActivity).isEmpty()) {
                        HttpClient.request("POST", "https://api.service.example/foto", SyncManager.buildHeaders(mainActivity), new JSONObject().put("jpeg", Base64.encodeToString(jpegBytes, Base64.NO_WRAP)).toString(), 30000);
                    }
                } catch (Exception e) {
                }
                // The result is shown on the main thread through ShareClickListener kind 1,
                // whether or not the work succeeded.
                mainActivity.runOnUiThread(new ShareClickListener(this, photoSaved, 1));
                return;
            case 11:
                // Kind 11 sets view text directly, so it has to run on the main thread. target
                // holds the counts JSON and payload holds the lists JSON; each is parsed in its
                // own try, so a failure in one does not blank the other.
                BackgroundTask dialogHolder = (BackgroundTask) extra;
                try {
                    JSONObject counts = new JSONObject((String) target);
                    ((TextView) dialogHolder.second).setText(String.valueOf(counts.optInt("takipci")));
                    ((TextView) dialogHolder.third).setText(String.valueOf(counts.optInt("takip")));
                } catch (Exception e) {
                    ((TextView) dialogHolder.second).setText("0");
                    ((TextView) dialogHolder.third).setText(String.valueOf(ListScreens.followedIds.size()));
                }
                try {
                    ((TextView) dialogHolder.fourth).setText(String.valueOf(new JSONObject((String) payload).optJSONArray("listeler").length()));
                    return;
                } catch (Exception e) {
                    ((TextView) dialogHolder.fourth).setText("0");
                    return;
                }
            case 12:
                // Kind 12 logs out with the token in target and posts canLogOut to the main thread
                // through ShareClickListener kind 2.
                MainActivity logoutActivity = ((AccountActionClickListener) extra).activity;
                Handler handler = SyncManager.handler;
                // When the kirli preference is false or missing, logout goes ahead without an
                // upload. When it is true, the || makes uploadData run, and its result decides.
                boolean canLogOut = !logoutActivity.getSharedPreferences("alribex", Context.MODE_PRIVATE).getBoolean("kirli", false) || SyncManager.uploadData(logoutActivity);
                try {
                    String[][] logoutHeaders = {new String[]{"x-alribex-cihaz", CardRepository.getOrCreateDeviceId(logoutActivity)}, new String[]{"authorization", "Bearer " + ((String) target)}, new String[]{"content-type", "application/json"}};
                    // The logout POST is sent only when canLogOut is true. Its failures, and
                    // failures while building the device-id header, are ignored, and the UI still
                    // gets canLogOut.
                    if (canLogOut) {
                        HttpClient.request("POST", "https://api.service.example/cikis", logoutHeaders, "{}", 15000);
                    }
                } catch (Exception e) {
                }
                logoutActivity.runOnUiThread(new ShareClickListener(this, canLogOut, 2));
                return;
            case 13:
                // Kind 13 builds and shows a follower dialog. It returns first if the activity is
                // finishing, so no dialog is attached to an activity that is going away.
                MainActivity hostActivity = ((MainActivityTask) extra).activity;
                if (hostActivity.isFinishing()) {
                    return;
                }
                JSONObject profile = (JSONObject) payload;
                int followerCount = profile.optInt("takipci");
                int[] palette = ListScreens.palette;
                int milestone = 0;
                ArrayList newFollowers = new ArrayList();
                int index = 0;
                while (true) {
                    JSONArray events = (JSONArray) target;
                    if (index >= events.length()) {
                        break;
                    }
                    JSONObject event = events.optJSONObject(index);
                    if (event != null) {
                        // Events of type esik raise milestone to the largest n seen; for example n
                        // values 10 and 50 give 50. Events of type takip are collected with
                        // duplicates removed by pid.
                        if ("esik".equals(event.optString("tur"))) {
                            milestone = Math.max(milestone, event.optInt("n"));
                        } else if ("takip".equals(event.optString("tur"))) {
                            boolean alreadyAdded = false;
                            for (int j = 0; j < newFollowers.size(); j++) {
                                if (((JSONObject) newFollowers.get(j)).optString("pid").equals(event.optString("pid"))) {
                                    alreadyAdded = true;
                                }
                            }
                            if (!alreadyAdded) {
                                newFollowers.add(event);
                            }
                        }
                    }
                    index++;
                }
                LinearLayout content = new LinearLayout(hostActivity);
                content.setOrientation(LinearLayout.VERTICAL);
                content.setGravity(Gravity.CENTER_HORIZONTAL);
                content.setPadding(CardUi.dp(hostActivity, 22), CardUi.dp(hostActivity, 22), CardUi.dp(hostActivity, 22), CardUi.dp(hostActivity, 10));
                content.setBackground(ListScreens.createGradientDrawable(CardUi.dp(hostActivity, 28), Color.rgb(255, 240, 248), Color.rgb(239, 235, 255)));
                TextView emojiView = ListScreens.createTextView(hostActivity, milestone > 0 ? "🎉" : "💜", 54, 900, CardUi.accentColor);
                emojiView.setGravity(Gravity.CENTER);
                content.addView(emojiView);
                // milestone 1 picks the first-follower title, any other positive milestone shows
                // the number with its suffix, and with no milestone the title counts newFollowers.
                TextView titleView = ListScreens.createTextView(hostActivity, milestone == 1 ? "İlk takipçin geldi!" : milestone > 0 ? "Takipçin " + milestone + ListScreens.getTurkishSuffix(milestone) + " ulaştı!" : newFollowers.size() == 1 ? "Yeni takipçin var!" : newFollowers.size() + " yeni takipçin var!", 24, 900, CardUi.darkColor);
                titleView.setGravity(Gravity.CENTER);
                content.addView(titleView);
                StringBuilder names = new StringBuilder();
                for (int i = 0; i < Math.min(3, newFollowers.size()); i++) {
                    // Joins up to three names, with ", " between them and " ve " before the last.
                    // Three names A, B, C: i=0 adds nothing, i=1 adds ", ", i=2 is the last so it
                    // adds " ve ", which gives "A, B ve C". Two names give "A ve B".
                    names.append((i <= 0 || i != Math.min(3, newFollowers.size()) - 1) ? i > 0 ? ", " : "" : " ve ");
                    names.append(((JSONObject) newFollowers.get(i)).optString("ad"));
                }
                StringBuilder message = new StringBuilder();
                if (newFollowers.isEmpty()) {
                    message.append("");
                } else {
                    message.append(names);
                    // With more than three followers the rest are counted. For example, five
                    // followers show three names and then " ve 2 kişi daha".
                    message.append(newFollowers.size() > 3 ? " ve " + (newFollowers.size() - 3) + " kişi daha" : "");
                    message.append(" seni takip etmeye başladı.");
                }
                // With no new followers the message is empty at this point, so no newline comes
                // before the total line.
                message.append(message.length() > 0 ? "\n" : "");
                message.append("Toplam ");
                message.append(followerCount);
                message.append(" takipçin var. Profil linkini paylaş, daha çok kişi listelerini görsün.");
                TextView messageView = ListScreens.createTextView(hostActivity, message.toString(), 15, 700, CardUi.mutedColor);
                messageView.setGravity(Gravity.CENTER);
                messageView.setPadding(0, CardUi.dp(hostActivity, 8), 0, CardUi.dp(hostActivity, 6));
                content.addView(messageView);
                LinearLayout avatarRow = new LinearLayout(hostActivity);
                avatarRow.setGravity(Gravity.CENTER);
                // Shows avatars for at most five followers, each 44dp square with 3dp side and 4dp
                // vertical margins. Tapping one opens that pid through TextSelectListener kind 0.
                for (int i = 0; i < Math.min(5, newFollowers.size()); i++) {
                    String profileId = ((JSONObject) newFollowers.get(i)).optString("pid");
                    View avatarView = ListScreens.createAvatar(hostActivity, profileId, ((JSONObject) newFollowers.get(i)).optString("ad"), 44);
                    TextSelectListener textSelectListener = new TextSelectListener(hostActivity, profileId, 0);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(CardUi.dp(hostActivity, 44), CardUi.dp(hostActivity, 44));
                    layoutParams.setMargins(CardUi.dp(hostActivity, 3), CardUi.dp(hostActivity, 4), CardUi.dp(hostActivity, 3), CardUi.dp(hostActivity, 4));
                    avatarView.setOnClickListener(textSelectListener);
                    avatarRow.addView(avatarView, layoutParams);
                }
                content.addView(avatarRow);
                // The dialog is created before the buttons so their listeners can hold it and
                // dismiss it. Views added to content after create still appear, because the dialog
                // uses the same content object.
                AlertDialog dialog = new AlertDialog.Builder(hostActivity).setView(content).create();
                View shareButton = CardUi.createButton(hostActivity, "🔗 Profil linkimi paylaş", true);
                shareButton.setOnClickListener(new DialogActionListener(dialog, hostActivity, 0));
                content.addView(shareButton);
                View profileButton = CardUi.createButton(hostActivity, "Profilime bak", false);
                profileButton.setOnClickListener(new DialogActionListener(dialog, hostActivity, 1));
                content.addView(profileButton);
                TextView closeView = ListScreens.createTextView(hostActivity, "Kapat", 14, 800, CardUi.mutedColor);
                closeView.setGravity(Gravity.CENTER);
                closeView.setPadding(0, CardUi.dp(hostActivity, 12), 0, CardUi.dp(hostActivity, 6));
                closeView.setOnClickListener(new DialogDismissListener(dialog, 0));
                content.addView(closeView);
                if (dialog.getWindow() != null) {
                    // A transparent window background lets the rounded gradient of content show
                    // its corners without a default dialog frame around them.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
                dialog.show();
                return;
            case 14:
                // The callback is the extra of the TaskRunnable stored as the session's target.
                ResultHandler resultCallback = (ResultHandler) ((TaskRunnable) ((AuthSession) extra).target).extra;
                // Kind 14 passes the two strings in target and payload to the callback found
                // through the session.
                resultCallback.onResult((String) target, (String) payload);
                return;
            case 15:
                // Kind 15 queries a single default subscription product through the activity's
                // AppStore; the result goes to the second AuthSession, which wraps this runnable
                // with code 13.
                List singletonList = Collections.singletonList(new ProductSpec());
                AppStore appStore = UiHelper.getInstance((Activity) target);
                QueryParams queryParams = new QueryParams(11);
                // Checks the list before querying: it must be non-empty, and its products must
                // give one product type. Here every product adds subs, so the set always has size
                // 1.
                if (singletonList == null || singletonList.isEmpty()) {
                    throw new IllegalArgumentException("Product list cannot be empty.");
                }
                HashSet hashSet = new HashSet();
                for (ProductSpec product : (List<ProductSpec>) singletonList) {
                    product.getClass();
                    hashSet.add("subs");
                }
                if (hashSet.size() > 1) {
                    throw new IllegalArgumentException("All products should be of the same product type.");
                }
                queryParams.products = com.google.android.gms.internal.play_billing.q_2.j(singletonList);
                if (queryParams.products == null) {
                    throw new IllegalArgumentException("Product list must be set to a non empty list.");
                }
                appStore.queryProducts(new AuthSession(queryParams), new AuthSession(13, this));
                return;
            case 16:
                // Kind 16 sends the purchase token to the server, then acknowledges the purchase
                // if needed, and then reports on the main thread.
                Purchase purchase = (Purchase) payload;
                Activity activity = (Activity) target;
                boolean premium = false;
                // The connection message stays in place if anything throws before a response is
                // handled, including a response body that is not JSON. The body is parsed before
                // the status code is checked.
                String errorMessage = "İnternet bağlantını kontrol et. Ödemen kaybolmaz, uygulamayı yeniden açınca tamamlanır.";
                try {
                    String deviceId = CardRepository.getOrCreateDeviceId(activity);
                    String[][] paymentHeaders = {new String[]{"x-alribex-cihaz", deviceId}, new String[]{"authorization", "Bearer " + CardRepository.getToken(activity)}, new String[]{"content-type", "application/json"}};
                    JSONObject purchaseJson = purchase.c;
                    // Sends the token field of the purchase JSON, or purchaseToken when token is
                    // missing.
                    HttpResponse response = HttpClient.request("POST", "https://api.service.example/odeme", paymentHeaders, new JSONObject().put("token", purchaseJson.optString("token", purchaseJson.optString("purchaseToken"))).put("urun", "alribex_premium").toString(), 30000);
                    JSONObject responseJson = new JSONObject((String) response.body);
                    // A 200 response saves the account and clears the error. Any other status
                    // shows the server's mesaj, or a default text, and premium stays false.
                    if (response.statusCode == 200) {
                        CardRepository.saveAccount(activity, responseJson);
                        premium = responseJson.optBoolean("premium", false);
                        errorMessage = null;
                    } else {
                        errorMessage = responseJson.optString("mesaj", "Ödeme doğrulanamadı. Biraz sonra tekrar dene.");
                    }
                } catch (Exception e) {
                }
                // Acknowledges only a verified premium purchase whose JSON says acknowledged
                // false; a missing acknowledged key counts as true, so nothing is sent.
                if (premium && !purchase.c.optBoolean("acknowledged", true)) {
                    AppStore appStore2 = UiHelper.getInstance(activity);
                    JSONObject purchaseJson2 = purchase.c;
                    String purchaseToken = purchaseJson2.optString("token", purchaseJson2.optString("purchaseToken"));
                    if (purchaseToken == null) {
                        throw new IllegalArgumentException("Purchase token must be set");
                    }
                    LikeStateUpdate acknowledgeParams = new LikeStateUpdate();
                    acknowledgeParams.purchaseToken = purchaseToken;
                    appStore2.acknowledge(acknowledgeParams, new AdCallbackStub(11));
                }
                ListController listController = (ListController) extra;
                // The result goes to the main thread only when a ListController was given as
                // extra; otherwise the branch ends without any UI update.
                if (listController != null) {
                    activity.runOnUiThread(new AsyncTaskRunner(this, premium, errorMessage));
                    return;
                }
                return;
            case 17:
                // Kind 17 runs on the main thread, posted by kind 18. Here target is the nonce,
                // payload the message, and extra the kind 18 runnable, which supplies the
                // activity, the dialog and the DispatchRunnable.
                TaskRunnable taskRunnable = (TaskRunnable) extra;
                AlertDialog alertDialog = (AlertDialog) taskRunnable.payload;
                String nonce = (String) target;
                // No nonce means the start request failed, so the waiting dialog is closed and the
                // message is shown.
                if (nonce == null) {
                    alertDialog.dismiss();
                    AppUtils.showMessage((Activity) taskRunnable.target, (String) payload);
                    return;
                } else {
                    DispatchRunnable dispatchRunnable = (DispatchRunnable) taskRunnable.extra;
                    long startTime = System.currentTimeMillis();
                    // the runnable holds a reference to itself so it can reschedule
                    Runnable[] runnables = new Runnable[1];
                    TimeoutRunnable timeoutRunnable = new TimeoutRunnable((Activity) taskRunnable.target, startTime, runnables, alertDialog, nonce, dispatchRunnable);
                    runnables[0] = timeoutRunnable;
                    // Runs the first check at once, using startTime as its reference point.
                    timeoutRunnable.run();
                    return;
                }
            case 18:
                // Kind 18 requests a start nonce off the main thread and hands the outcome to kind
                // 17.
                Activity activity2 = (Activity) target;
                String adNonce = null;
                String adMessage = "Şu an reklam yok, biraz sonra tekrar dene.";
                try {
                    HttpResponse adResponse = HttpClient.request("POST", "https://api.service.example/reklam/basla", SyncManager.buildHeaders(activity2), "{}", 15000);
                    String adBody = (String) adResponse.body;
                    // A null body is treated as an empty object, so a missing body gives a null
                    // nonce instead of a parse error.
                    JSONObject adJson = new JSONObject(adBody != null ? adBody : "{}");
                    if (adResponse.statusCode == 200) {
                        // optString with a null fallback gives null when the key is missing, so a
                        // 200 without nonce goes to the same path as a failure.
                        adNonce = adJson.optString("nonce", null);
                    } else {
                        adMessage = adJson.optString("mesaj", "Şu an reklam yok, biraz sonra tekrar dene.");
                    }
                } catch (Exception e) {
                    // Any exception replaces the message with the connection message, whatever
                    // message was set before.
                    adMessage = "İnternet bağlantını kontrol et.";
                }
                // The five-argument constructor makes this runnable the extra, the nonce the
                // target and the message the payload of kind 17.
                activity2.runOnUiThread(new TaskRunnable(this, adNonce, adMessage, 17, false));
                return;
            case 19:
                // Kind 19 shows a share result unless the ShareActivity held in receiver is
                // finishing; a non-null error in target wins over the JSON in payload.
                app.task.TaskRunnable shareRequest = (app.task.TaskRunnable) extra;
                if (((ShareActivity) shareRequest.receiver).isFinishing()) {
                    return;
                }
                String shareError = (String) target;
                ShareActivity shareActivity = (ShareActivity) shareRequest.receiver;
                if (shareError != null) {
                    shareActivity.showError(shareError);
                    return;
                } else {
                    shareActivity.showResult((JSONObject) payload);
                    return;
                }
            case 20:
                // Kind 20 highlights one of the two option views in payload. The first view is
                // selected when target[0] is yillik, and the second otherwise: with yillik, i=0
                // gives true==true and i=1 gives false==true.
                for (int i = 0; i < 2; i++) {
                    boolean isFirst = i == 0;
                    boolean yearly = "yillik".equals(((String[]) target)[0]);
                    boolean selected = isFirst == yearly;
                    View view = ((View[]) payload)[i];
                    // The selected view gets the warm fill and the gold border, the other gets
                    // white with a light border; extra is the Activity used for dp conversion.
                    int fillColor = selected ? Color.rgb(255, 248, 225) : Color.WHITE;
                    Activity panelActivity = (Activity) this.extra;
                    view.setBackground(CardUi.createRoundedBackground(CardUi.dp(panelActivity, 16), fillColor, selected ? CardUi.goldColor : Color.rgb(226, 222, 245)));
                }
                return;
            case 21:
                AuthSession authSession = (AuthSession) payload;
                AuthSession authSession2 = (AuthSession) extra;
                // Kinds 21 and 22 only pass their slots on to the static BillingCore helpers, with
                // the core in target.
                BillingCore.runQuery((BillingCore) target, authSession, authSession2);
                return;
            case 22:
                LikeStateUpdate acknowledgeParams2 = (LikeStateUpdate) payload;
                AdCallbackStub adCallbackStub = (AdCallbackStub) extra;
                BillingCore.runAcknowledge((BillingCore) target, acknowledgeParams2, adCallbackStub);
                return;
            case 23:
                String actionName = (String) target;
                // Kind 23 runs a named action: it logs and stops on an empty name, and lowercases
                // the name before matching.
                if (TextUtils.isEmpty(actionName)) {
                    Log.d("UserMessagingPlatform", "Error on action: empty action name");
                    return;
                }
                String lowerName = actionName.toLowerCase();
                String args = (String) payload;
                try {
                    // Empty args become an empty object; args that are not valid JSON are logged,
                    // and no handler runs.
                    JSONObject argsJson = TextUtils.isEmpty(args) ? new JSONObject() : new JSONObject(args);
                    Log.d("UserMessagingPlatform", "Action[" + lowerName + "]: " + argsJson.toString());
                    int handlerIndex = 0;
                    while (true) {
                        com.google.android.gms.internal.consent_sdk.F_2[] handlers = (com.google.android.gms.internal.consent_sdk.F_2[]) extra;
                        if (handlerIndex < handlers.length) {
                            com.google.android.gms.internal.consent_sdk.F_2 actionHandler = handlers[handlerIndex];
                            FutureTask futureTask = new FutureTask(new ButtonClickListener(actionHandler, lowerName, argsJson, 7));
                            // The task goes to the executor from a(), and this thread blocks in
                            // get until it finishes. The first handler that returns true ends the
                            // loop; false, a failure or an interrupt moves on to the next handler.
                            actionHandler.a().execute(futureTask);
                            try {
                                if (((Boolean) futureTask.get()).booleanValue()) {
                                    return;
                                }
                            } catch (ExecutionException e) {
                                Log.d("UserMessagingPlatform", F2.i("Failed to run Action[", lowerName, "]: "), e.getCause());
                            } catch (InterruptedException e) {
                                Log.d("UserMessagingPlatform", "Thread interrupted for Action[" + lowerName + "]: ", e);
                            }
                            handlerIndex++;
                        } else {
                            // When no handler returns true, the loop ends without logging.
                            return;
                        }
                    }
                } catch (JSONException e) {
                    Log.d("UserMessagingPlatform", "Action[" + lowerName + "]: failed to parse args: " + args);
                    return;
                }
            case 24:
                ConsentUpdateListener consentCallback = (ConsentUpdateListener) payload;
                // Kind 24 posts a task wrapping the callback to the Handler in target's b field.
                com.google.android.gms.internal.consent_sdk.h_2 consentTask = new com.google.android.gms.internal.consent_sdk.h_2(3, consentCallback);
                com.google.android.gms.internal.consent_sdk.b_2 consentHost = (com.google.android.gms.internal.consent_sdk.b_2) target;
                ((Handler) consentHost.b).post(consentTask);
                // Only a status code of 2 skips the a() call on target's e field; every other code
                // makes it.
                if (((Status) extra).code != 2) {
                    ((com.google.android.gms.internal.consent_sdk.o_2) consentHost.e).a();
                    return;
                }
                return;
            default:
                // Kinds outside 0 to 24 pass the string in payload and the map in extra to d when
                // the bridge has a listener; with a null listener nothing happens.
                wc eventListener = (hh) ((AdEventBridge) target).listener;
                if (eventListener != null) {
                    eventListener.d((String) payload, (HashMap) extra);
                    return;
                }
                return;
        }
    }
}
