/*
 * Runs one of many unrelated jobs, chosen by the integer taskId, against two untyped slots,
 * payload and context, which each case casts to whatever types it needs. Several cases form
 * background and UI-thread pairs. For example, case 12 sends an account-deletion request, then
 * posts a new ActionRunnable with id 11 to the UI thread, carrying the error message, or null on
 * success. Case 2 reuses this same instance to drain a TaskChain, writing each next task back into
 * payload before rescheduling itself. Cases 21 to 25, 27 and 28 delegate to private helpers that
 * read the same two fields, and every unlisted id falls to the default case, which refreshes
 * cached place ratings over HTTP.
 */
package app.alribex.tasks;

import account.AccountAccessor;
import account.AccountAccessorProxy;
import account.AccountResolver;
import account.ConnectionInfo;
import account.Stubs;
import api.ClientApi;
import app.alribex.MainActivity;
import app.alribex.tasks2.ClientKey;
import app.alribex.tasks2.ClientManager;
import app.alribex.tasks2.ConnectionCallback;
import app.alribex.tasks2.ConnectionTask;
import app.alribex.tasks2.DispatchTask;
import app.alribex.tasks2.SignInTask;
import app.alribex.ui.ActionClickListener;
import app.alribex.ui.ProductSubmitTask;
import app.alribex.ui.AppUtils;
import app.alribex.ui.AsyncTaskRunner;
import app.alribex.ui.CardRepository;
import app.alribex.ui.CardUi;
import app.alribex.ui.ClickActionListener;
import app.alribex.ui.DialogActionListener2;
import app.alribex.ui.DialogButtonBinder;
import app.alribex.ui.DiscoverLoader;
import app.alribex.ui.FollowClickListener;
import app.alribex.ui.FollowListRenderer;
import app.alribex.ui.HttpClient;
import app.alribex.ui.HttpResponse;
import app.alribex.ui.ImageLoaderTask;
import app.alribex.ui.LikeClickListener;
import app.alribex.ui.ListLoaderRunnable;
import app.alribex.ui.ListScreens;
import app.alribex.ui.MainActivityTask;
import app.alribex.ui.PasswordSubmitListener;
import app.alribex.ui.PlaceListSaveListener;
import app.alribex.ui.PostponeUpdateListener;
import app.alribex.ui.ProfileLoadTask;
import app.alribex.ui.RatingUtils;
import app.alribex.ui.SignUpClickListener;
import app.alribex.ui.SyncManager;
import app.alribex.ui.TaskRunner;
import app.alribex.ui.UiHelper;
import app.alribex.ui.UiTask;
import app.alribex.work.ProgressListener;
import app.alribex.work.TaskRunnable;
import app.alribex.work.WorkLogger;
import app.task.Releasable;
import app.alribex.billing.AppStore;
import app.alribex.billing.PurchaseParams;
import app.alribex.billing.Status;
import binding.ItemBinding;
import callbacks.ActionCallback;
import common.ConnectionResult;
import concurrent.TaskChain;
import contexts.LogLevels;
import errors.ErrorReporter;
import futures.ConstraintEvent;
import adutil.AdLog;
import model.WorkSpec;
import scheduler.WorkScheduler;
import scheduling.Scheduler;
import settings.SettingsHolder;
import signin.SignInRequest;
import source.ValueSource;
import tagging.TaggingHolder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.IInterface;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.work.impl.workers.ConstraintTrackingWorker;

import com.google.android.gms.internal.ads.DF;
import com.google.android.gms.internal.ads.T9;
import com.google.android.gms.internal.ads.Vt;
import com.google.android.gms.internal.ads.X9;
import com.google.android.gms.internal.ads.c7;
import com.google.android.gms.internal.ads.eu;
import com.google.android.gms.internal.ads.mn;
import com.google.android.gms.internal.ads.zD;
import com.google.android.gms.internal.consent_sdk.F2;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Runnable that performs one of several tasks, selected by {@code taskId}.
 */
public final class ActionRunnable implements Runnable {
	/**
	 * Second input, cast differently per case: a TaskChain in case 2, a WorkScheduler in case 3, a
	 * PasswordSubmitListener in case 12, or a MainActivityTask that may be null in the default
	 * case.
	 */
	public final Object context;
	/**
	 * Not final because case 2 overwrites it with each task taken from the chain, so a rescheduled
	 * run resumes from the stored task.
	 */
	public Object payload;
	/**
	 * Selects the branch of run(). Every value outside 0 to 28, negatives included, reaches the
	 * default ratings refresh.
	 */
	public final int taskId;

	/**
	 * Stores the id and both slots unchanged. Callers must pass the types that the chosen case
	 * casts to, or run() fails with a ClassCastException.
	 */
	public ActionRunnable(int taskId, Object payload, Object context) {
		this.taskId = taskId;
		this.payload = payload;
		this.context = context;
	}

	public ActionRunnable(Object context, Object payload, int taskId, boolean extra) {
		// same as the other constructor with context and payload swapped; the flag is unused
		this.taskId = taskId;
		this.context = context;
		this.payload = payload;
	}

	/**
	 * Dispatches on taskId. Most cases read payload as the result or input and context as the
	 * owner object they report back to.
	 */
	@Override
	public void run() {
		switch (taskId) {
		case 0: {
			// Wraps the first element of the mn array with DF.d and pushes it onto the front of
			// the holder's queue. A null first element adds nothing.
			AdQueueHolder holder = (AdQueueHolder) payload;
			mn item = ((mn[]) context)[0];
			if (item != null) {
				zD reference = DF.d(item);
				eu queue = holder.queue;
				// The deque is changed only while holding the queue object's monitor.
				synchronized (queue) {
					queue.a.addFirst(reference);
				}
			}
			break;
		}
		case 1: {
			ClickUrlHolder holder = (ClickUrlHolder) payload;
			Uri clickUri = Uri.parse((String) context);
			Uri decorated = clickUri;
			try {
				// The boolean settings flag chooses the signal provider, but only when the holder
				// has one. Otherwise the holder's signaler decorates the click URI.
				T9 flagKey = X9.id;
				Object flag = SettingsHolder.settings.flagValues.a(flagKey);
				boolean useSelector = ((Boolean) flag).booleanValue();
				WebView webView = holder.webView;
				Context appContext = holder.context;
				Vt selector = holder.signalProvider;
				if (useSelector && selector != null) {
					decorated = selector.a(clickUri, appContext, webView, null);
				} else {
					decorated = holder.signaler.b(clickUri, appContext, webView, null);
				}
			} catch (c7 exception) {
				String message = "Failed to append the click signal to URL: ";
				AdLog.logError(message, exception);
				TaggingHolder.instance.logger.d("TaggingLibraryJsInterface.recordClick", exception);
			}
			String outputUrl = decorated.toString();
			holder.listener.b(outputUrl, null, null, null);
			break;
		}
		case 2: {
			// runs up to 16 queued tasks, then hands the rest back to the scheduler
			int handled = 0;
			TaskChain chain;
			do {
				try {
					// payload holds the current task. A throwing task is reported, and the drain
					// continues with the next task.
					Runnable step = (Runnable) payload;
					step.run();
				} catch (Throwable error) {
					ErrorReporter.report(error, LogLevels.level);
				}
				chain = (TaskChain) context;
				Object nextTask = chain.nextTask();
				// An exhausted chain ends the run without rescheduling.
				if (nextTask == null) {
					return;
				}
				payload = nextTask;
				handled += 1;
			} while (handled < 16);
			// Reached after 16 tasks have run. Trace: handled goes from 1 to 16 as the next tasks
			// are fetched, and payload now holds the seventeenth task, which has not run yet.
			// Scheduling this same runnable lets the next run start from that stored task.
			Scheduler scheduler = chain.scheduler;
			scheduler.schedule(chain, this);
			break;
		}
		case 3: {
			// Logs the spec's id under the scheduler tag, then inserts the single spec into the
			// scheduler's database as a one-element array.
			WorkLogger logger = WorkLogger.getInstance();
			String tag = WorkScheduler.TAG;
			WorkSpec[] specs = new WorkSpec[1];
			WorkSpec specToSchedule = (WorkSpec) payload;
			String id = specToSchedule.id;
			specs[0] = specToSchedule;
			String message = F2.n("Scheduling work ", id);
			logger.debug(tag, message);
			WorkScheduler workScheduler = (WorkScheduler) context;
			workScheduler.database.insert(specs);
			break;
		}
		case 4: {
			ArrayList items = (ArrayList) payload;
			// The source's value is read again for each binding, then stored on the binding and
			// bound to its target. An empty list does nothing.
			for (Object item : items) {
				ItemBinding binding = (ItemBinding) item;
				ValueSource valueSource = (ValueSource) context;
				Object value = valueSource.value;
				binding.value = value;
				binding.bindValue(binding.target, value);
			}
			break;
		}
		case 5: {
			// Finds the callback registered under this task's key. When none is registered, the
			// case does nothing.
			ConnectionTask connectionTask = (ConnectionTask) context;
			ConnectionCallback registered = (ConnectionCallback) ((ClientManager) connectionTask.clientManager).clients
					.get((ClientKey) connectionTask.key);
			if (registered != null) {
				ConnectionResult result = (ConnectionResult) payload;
				// Error code 0 means success. Any other result goes straight to the callback and
				// ends the case.
				boolean success = result.errorCode == 0 ? true : false;
				if (!success) {
					registered.onResult(result, null);
					return;
				}
				connectionTask.connected = true;
				ClientApi client = (ClientApi) connectionTask.client;
				boolean isConnected = client.isConnected();
				// For a client that is already connected, the accessor and scopes stored earlier
				// are applied only if an accessor was stored. Otherwise nothing more happens here.
				if (isConnected) {
					if (connectionTask.connected) {
						AccountAccessor accessor = (AccountAccessor) connectionTask.accountAccessor;
						if (accessor != null) {
							Set scopes = (Set) connectionTask.scopes;
							client.connect(accessor, scopes);
							break;
						}
					}
				} else {
					// A client that is not connected is connected with its own connection
					// settings. A SecurityException disconnects it and reports a new
					// ConnectionResult with code 10.
					try {
						client.connect(null, client.getConnectionSettings());
					} catch (SecurityException e) {
						Log.e("GoogleApiManager", "Failed to get service from broker. ", e);
						String reason = "Failed to get service from broker.";
						client.disconnect(reason);
						ConnectionResult failed = new ConnectionResult(10, null, null);
						registered.onResult(failed, null);
					}
				}
			}
			break;
		}
		case 6: {
			SignInRequest request = (SignInRequest) payload;
			ConnectionResult result = request.result;
			// The sign-in outcome uses the same rule as case 5: only error code 0 counts as signed
			// in, and any other result goes to the connection task's onFailure.
			boolean signedIn = result.errorCode == 0 ? true : false;
			SignInTask signInTask = (SignInTask) context;
			if (signedIn) {
				ConnectionInfo connInfo = request.connInfo;
				AccountResolver.checkNotNull(connInfo);
				ConnectionResult resolvedResult = connInfo.result;
				// Sign-in can succeed while account resolution fails. That resolution result is
				// reported to the connection task, and the sign-in client is closed before
				// returning early.
				if (resolvedResult.errorCode != 0) {
					String message = String.valueOf(resolvedResult);
					Throwable throwable = new Exception();
					message = "Sign-in succeeded with resolve account failure: ".concat(message);
					Log.wtf("SignInCoordinator", message, throwable);
					ConnectionTask connectionTask = signInTask.connectionTask;
					connectionTask.onFailure(resolvedResult);
					signInTask.client.close();
					return;
				}
				ConnectionTask connectionTask = signInTask.connectionTask;
				IBinder accessorBinder = connInfo.binder;
				AccountAccessor accessor = null;
				// An in-process binder yields the local AccountAccessor directly. Any other binder
				// is wrapped in a proxy using the same interface descriptor.
				if (accessorBinder != null) {
					int stubVersion = Stubs.VERSION;
					IInterface localAccessor =
							accessorBinder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
					if (localAccessor instanceof AccountAccessor) {
						accessor = (AccountAccessor) localAccessor;
					} else {
						AccountAccessorProxy proxy = new AccountAccessorProxy(accessorBinder, "com.google.android.gms.common.internal.IAccountAccessor", 1);
						accessor = proxy;
					}
				}
				Set scopeSet = null;
				// Scopes are taken only when an accessor exists. A null accessor therefore leads
				// to the failure branch with code 4.
				if (accessor == null) {
					scopeSet = null;
				} else {
					scopeSet = signInTask.scopes;
				}
				if (scopeSet != null) {
					connectionTask.accountAccessor = accessor;
					connectionTask.scopes = scopeSet;
					// The accessor and scopes are always stored on the connection task. The client
					// is connected right away only if connected is already set; otherwise case 5
					// applies the stored values once it marks the task connected.
					if (connectionTask.connected) {
						ClientApi client = (ClientApi) connectionTask.client;
						client.connect(accessor, scopeSet);
					}
				} else {
					String tag = "GoogleApiManager";
					String message = "Received null response from onSignInSuccess";
					Throwable throwable = new Exception();
					Log.wtf(tag, message, throwable);
					ConnectionResult fallbackResult = new ConnectionResult(4, null, null);
					connectionTask.onFailure(fallbackResult);
				}
			} else {
				ConnectionTask connectionTask = signInTask.connectionTask;
				connectionTask.onFailure(result);
			}
			// The sign-in client is closed on both the success path and the failure path.
			signInTask.client.close();
			break;
		}
		case 7: {
			Releasable releasable = (Releasable) payload;
			// The releasable is released even when the wrapped runnable throws.
			try {
				Runnable wrapped = (Runnable) context;
				wrapped.run();
			} finally {
				releasable.release();
			}
			break;
		}
		case 8: {
			ConstraintTrackingWorker worker = (ConstraintTrackingWorker) context;
			Object lock = worker.n;
			// Under the worker's lock n, a worker whose flag o is set passes a fresh
			// ProgressListener to p.k. Otherwise the constraint event in payload goes to p.m.
			synchronized (lock) {
				ConstraintTrackingWorker monitor = (ConstraintTrackingWorker) context;
				boolean stopped = monitor.o;
				if (stopped) {
					ConstraintTrackingWorker activeWorker = (ConstraintTrackingWorker) context;
					ProgressListener resultHolder = new ProgressListener();
					activeWorker.p.k(resultHolder);
				} else {
					ConstraintTrackingWorker trackingWorker = (ConstraintTrackingWorker) context;
					ConstraintEvent event = (ConstraintEvent) payload;
					trackingWorker.p.m(event);
				}
			}
			break;
		}
		case 9: {
			ActionClickListener click = ((ProductSubmitTask) context).action;
			String error = (String) payload;
			// A null error means the share succeeded. The card is flagged "_fr" both in storage
			// and in its in-memory JSON, a long toast appears, the dialog closes, and the optional
			// callback runs.
			if (error == null) {
				DialogButtonBinder cardBinder = (DialogButtonBinder) click.source;
				JSONObject cardData = cardBinder.data;
				String cardId = cardData.optString("_id");
				CardRepository.setCardFlag(cardBinder.activity, cardId, "_fr");
				// A failing put is ignored, since the stored flag was already written.
				try {
					DialogButtonBinder binder = (DialogButtonBinder) click.source;
					JSONObject data = binder.data;
					data.put("_fr", true);
				} catch (Exception ignored) {
				}
				String message = "F\u0131rsatRadar\u0131'nda payla\u015f\u0131ld\u0131 \ud83c\udf89";
				DialogButtonBinder binder = (DialogButtonBinder) click.source;
				Context toastContext = binder.activity;
				Toast.makeText(toastContext, message, Toast.LENGTH_LONG).show();
				((DialogButtonBinder) click.source).dialog.dismiss();
				DialogButtonBinder callbackBinder = (DialogButtonBinder) click.source;
				MainActivityTask refresh = callbackBinder.callback;
				if (refresh != null) {
					refresh.run();
				}
			} else {
				// On error, the share button is enabled again and its label restored, and the
				// server's message is shown in an alert.
				Button shareButton = (Button) click.target;
				shareButton.setEnabled(true);
				shareButton.setText("Payla\u015f");
				DialogButtonBinder binder = (DialogButtonBinder) click.source;
				Context dialogContext = binder.activity;
				AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext);
				builder.setMessage(error).setPositiveButton("Tamam", null).show();
			}
			break;
		}
		case 10: {
			AsyncTaskRunner runner = (AsyncTaskRunner) context;
			MainActivity activity = (MainActivity) runner.target;
			// Does nothing once the activity is finishing.
			boolean finishing = activity.isFinishing();
			if (!finishing) {
				SharedPreferences prefs = (SharedPreferences) runner.payload;
				// observed marks a check the user asked for. Only such a check shows the
				// unreachable-server toast and the up-to-date toast.
				boolean explicitCheck = runner.observed;
				JSONObject data = (JSONObject) payload;
				// On an automatic check, a null reply resets surumDenetim to 0 and shows nothing.
				if (data == null) {
					if (!explicitCheck) {
						prefs.edit().putLong("surumDenetim", 0L).apply();
						break;
					}
					String message = "Sunucuya ula\u015f\u0131lamad\u0131, sonra tekrar dene.";
					Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
				} else {
					long remoteCode = data.optLong("android_kod", 0L);
					String emptySuffix = "";
					String remoteName = data.optString("android_ad", "");
					// Stays 0 if the package lookup fails, so any positive remote code then counts
					// as newer.
					long localCode = 0L;
					try {
						PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
						int sdkVersion = Build.VERSION.SDK_INT;
						int sdkThreshold = Build.VERSION_CODES.P;
						// From API level P the long version code is read; older levels use the int
						// versionCode.
						if (sdkVersion >= sdkThreshold) {
							localCode = packageInfo.getLongVersionCode();
						} else {
							localCode = packageInfo.versionCode;
						}
					} catch (Exception ignored) {
					}
					// A remote code not above the local one means no update. For example, remote
					// 41 with local 41 shows nothing on an automatic check and shows the current
					// version on an explicit one.
					if (remoteCode <= localCode) {
						if (!explicitCheck) {
							break;
						}
						String currentVersion = AppUtils.getAppVersionName(activity);
						String message = "Rotapp g\u00fcncel \u2713 (" + currentVersion + ")";
						Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
						break;
					}
					String deferredKey = "surumErtelenen";
					String deferredAtKey = "surumErteleZaman";
					long interval = 86400000L;
					// The update dialog appears if the check was explicit, if the postponed code
					// differs from the remote code, or if at least 86400000 ms (24 hours) have
					// passed since postponing. Example: version 42 was postponed an hour ago and
					// the remote code is still 42, so an automatic check shows nothing.
					if (explicitCheck || prefs.getLong(deferredKey, 0L) != remoteCode
							|| System.currentTimeMillis() - prefs.getLong(deferredAtKey, 0L) >= interval) {
						String notes = data.optString("android_not", "");
						// An empty android_ad falls back to a generic new-version phrase.
						// Non-empty notes are appended after a blank line.
						String appName = remoteName.isEmpty() ? "yeni s\u00fcr\u00fcm" : remoteName;
						String currentVersion = AppUtils.getAppVersionName(activity);
						String message = "Rotapp ".concat(appName);
						String havePrefix = " haz\u0131r. Sende ";
						message = message.concat(havePrefix);
						message = message + currentVersion;
						String verb = " var.";
						message = message.concat(verb);
						String notePrefix = "\n\n";
						if (!notes.isEmpty()) {
							String combined = notePrefix.concat(notes);
							message = message.concat(combined);
						}
						// Installs that did not come from the Play Store get extra install
						// instructions appended to the message.
						boolean installedFromStore = AppUtils.isInstalledFromPlayStore(activity);
						if (!installedFromStore) {
							String instruction = "\n\n\u0130ndirdikten sonra dosyay\u0131 a\u00e7\u0131p \"G\u00fcncelle\"ye dokun. Kartlar\u0131n silinmez.";
							message = message.concat(instruction);
						} else {
							message = message.concat(emptySuffix);
						}
						AlertDialog.Builder builder = new AlertDialog.Builder(activity);
						String title = "\u2728 Yeni s\u00fcr\u00fcm var";
						builder.setTitle(title).setMessage(message);
						String update = "G\u00fcncelle";
						ClickActionListener updateListener = new ClickActionListener(0, activity);
						AlertDialog.Builder withUpdate = builder.setPositiveButton(update, updateListener);
						// The postpone button's listener receives the remote code being offered.
						PostponeUpdateListener laterListener = new PostponeUpdateListener(activity, remoteCode);
						AlertDialog.Builder dialog = withUpdate.setNegativeButton("Sonra", laterListener);
						dialog.show();
					}
				}
			}
			break;
		}
		case 11: {
			// context is the case 12 runnable, whose own context is the listener that started the
			// deletion.
			PasswordSubmitListener listener = (PasswordSubmitListener) ((ActionRunnable) context).context;
			String result = (String) payload;
			// A null result means the deletion succeeded. The dialog closes, local data and the
			// session are cleared, proximity alerts are registered, any confirmation dialog
			// closes, a toast appears, and the holder runnable runs.
			if (result == null) {
				listener.dialog.dismiss();
				Activity activity = listener.activity;
				SyncManager.clearLocalData(activity);
				AppUtils.registerProximityAlerts(listener.activity);
				CardRepository.clearSession(listener.activity);
				Dialog confirmationDialog = listener.dialogs[0];
				if (confirmationDialog != null) {
					confirmationDialog.dismiss();
				}
				String message = "Hesab\u0131n silindi.";
				Context toastContext = listener.activity;
				Toast.makeText(toastContext, message, Toast.LENGTH_LONG).show();
				listener.holder.run();
			} else {
				// On failure, the message is shown in the status view and the submit button is
				// enabled again for another try.
				listener.statusView.setText(result);
				listener.submitButton.setEnabled(true);
			}
			break;
		}
		case 12: {
			// Stays null on HTTP 200, which sends case 11 down its success branch.
			String message = null;
			PasswordSubmitListener listener = (PasswordSubmitListener) context;
			Activity activity = listener.activity;
			try {
				String deviceId = CardRepository.getOrCreateDeviceId(activity);
				String token = CardRepository.getToken(activity);
				String[] authorizationHeader = new String[] { "authorization", "Bearer " + token };
				String[] deviceHeader = new String[] { "x-alribex-cihaz", deviceId };
				String method = "POST";
				String url = "https://api.rotapp.example/hesap-sil";
				String[][] headers = new String[][] { deviceHeader, authorizationHeader, new String[] { "content-type", "application/json" } };
				JSONObject json = new JSONObject();
				json.put("sifre", (String) payload);
				String body = json.toString();
				int timeoutMs = 30000;
				HttpResponse response = HttpClient.request(method, url, headers, body, timeoutMs);
				int code = response.statusCode;
				// A non-200 body is parsed for mesaj, with a fixed fallback. If the body is not
				// JSON, the catch below replaces the message with the connectivity message.
				if (code != HttpURLConnection.HTTP_OK) {
					json = new JSONObject((String) response.body);
					String fallback = "Bir sorun oldu, tekrar dene.";
					message = json.optString("mesaj", fallback);
				}
			} catch (Exception ignored) {
				message = "\u0130nternet ba\u011flant\u0131n\u0131 kontrol et.";
			}
			// Posts case 11 to the UI thread, with this runnable as context and the message as
			// payload.
			activity.runOnUiThread(new ActionRunnable(this, message, 11, false));
			break;
		}
		case 13: {
			Activity activity = (Activity) payload;
			try {
				String deviceId = CardRepository.getOrCreateDeviceId(activity);
				String token = CardRepository.getToken(activity);
				String[] deviceHeader = new String[] { "x-alribex-cihaz", deviceId };
				String[] authorizationHeader = new String[] { "authorization", "Bearer " + token };
				String method = "GET";
				String url = "https://api.rotapp.example/profil";
				String[][] headers = new String[][] { deviceHeader, authorizationHeader };
				int timeoutMs = 15000;
				HttpResponse response = HttpClient.request(method, url, headers, null, timeoutMs);
				int code = response.statusCode;
				// A 200 reply saves the profile and a 401 clears the session; both then run the
				// context runnable on the UI thread. Any other status returns without posting it.
				if (code == HttpURLConnection.HTTP_OK) {
					JSONObject profile = new JSONObject((String) response.body);
					CardRepository.saveAccount(activity, profile);
				} else if (code != HttpURLConnection.HTTP_UNAUTHORIZED) {
					return;
				} else {
					CardRepository.clearSession(activity);
				}
				activity.runOnUiThread((Runnable) context);
			} catch (Exception ignored) {
			}
			break;
		}
		case 14: {
			SignUpClickListener listener = (SignUpClickListener) ((BackgroundTask) context).fourth;
			String result = (String) payload;
			if (result == null) {
				// A missing dogrulandi flag defaults to true, so the email-verification screen
				// appears only when the flag is stored as false.
				boolean verified = listener.activity.getSharedPreferences("alribex", Context.MODE_PRIVATE).getBoolean("dogrulandi", true);
				if (!verified) {
					AppUtils.showEmailVerification(listener.activity, listener.callback);
				} else {
					listener.callback.onFinished();
				}
			} else {
				listener.statusView.setText(result);
				listener.submitButton.setEnabled(true);
				// The submit button's label is restored for the current mode, sign-up or sign-in.
				String label = listener.signUpMode ? "Hesap olu\u015ftur" : "Giri\u015f yap";
				listener.submitButton.setText(label);
			}
			break;
		}
		case 15: {
			ImageLoaderTask task = (ImageLoaderTask) context;
			Object expectedUrl = task.url;
			ImageView imageView = task.imageView;
			Object tag = imageView.getTag();
			// The bitmap is applied only if the view's tag still equals this task's URL. A view
			// whose tag changed to another URL after the load started is left alone.
			boolean stillCurrent = expectedUrl.equals(tag);
			if (stillCurrent) {
				ImageView target = task.imageView;
				Bitmap bitmap = (Bitmap) payload;
				target.setImageBitmap(bitmap);
			}
			break;
		}
		case 16: {
			ShareClickListener listener = (ShareClickListener) context;
			FollowClickListener clickListener = (FollowClickListener) listener.target;
			clickListener.button.setEnabled(true);
			JSONObject data = (JSONObject) payload;
			// A null reply or any _kod other than 200 counts as failure. state[0] is set to the
			// negation of the requested follow state and redrawn, and the server's "mesaj" is used only when it
			// is non-empty.
			if (data == null || data.optInt("_kod") != 200) {
				boolean[] state = clickListener.state;
				boolean requestedFollow = listener.flag;
				state[0] = !requestedFollow;
				clickListener.task.run();
				String message = "Ba\u011flan\u0131lamad\u0131, tekrar dene";
				if (data != null) {
					String serverMessage = data.optString("mesaj");
					boolean emptyMessage = serverMessage.isEmpty();
					if (!emptyMessage) {
						message = data.optString("mesaj");
					}
				}
				Context activity = clickListener.activity;
				Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
			} else {
				// The server's takip value becomes the follow state, and the shared followedIds
				// list is kept in step, adding the key at most once.
				boolean[] state = clickListener.state;
				boolean isFollowing = data.optBoolean("takip");
				state[0] = isFollowing;
				boolean following = clickListener.state[0];
				String key = clickListener.followKey;
				if (following) {
					List followed = ListScreens.followedIds;
					boolean tracked = followed.contains(key);
					if (!tracked) {
						String followKey = clickListener.followKey;
						followed.add(followKey);
					}
				} else {
					ListScreens.followedIds.remove(key);
				}
				TextView countView = clickListener.countView;
				// The follower count from takipci is shown only when a count view exists.
				if (countView != null) {
					int followerCount = data.optInt("takipci");
					String text = String.valueOf(followerCount);
					countView.setText(text);
				}
				// Redraws the button from the new state before the confirmation toast, which
				// appears only when now following.
				clickListener.task.run();
				boolean followingAfter = clickListener.state[0];
				if (followingAfter) {
					Context activity = clickListener.activity;
					String message = "Takip ediyorsun \ud83d\udc9c Yeni listeleri Ke\u015ffet \u279c Takip ettiklerim'de";
					int shortDuration = Toast.LENGTH_SHORT;
					Toast.makeText(activity, message, shortDuration).show();
				}
			}
			break;
		}
		case 17: {
			ProfileLoadTask task = (ProfileLoadTask) context;
			Activity activity = task.activity;
			Dialog dialog = task.dialog;
			String response = (String) payload;
			// A null response closes the dialog with a toast. A reply that is not JSON, or a
			// failure while rendering, closes it without a message.
			if (response == null) {
				dialog.dismiss();
				String message = "Profil a\u00e7\u0131lamad\u0131";
				int shortDuration = Toast.LENGTH_SHORT;
				Toast.makeText(activity, message, shortDuration).show();
			} else {
				try {
					JSONObject data = new JSONObject(response);
					ListScreens.renderProfile(activity, dialog, task.layout, data);
				} catch (Exception ignored) {
					dialog.dismiss();
				}
			}
			break;
		}
		case 18: {
			DispatchTask task = (DispatchTask) context;
			try {
				ListLoaderRunnable loader = (ListLoaderRunnable) task.target;
				// Stores this slot's kisiler array. A payload that is not JSON stores null, and a
				// missing key also yields null from optJSONArray.
				loader.lists[task.argument] = new JSONObject((String) payload).optJSONArray("kisiler");
			} catch (Exception ignored) {
				ListLoaderRunnable loader = (ListLoaderRunnable) task.target;
				loader.lists[task.argument] = null;
			}
			ListLoaderRunnable listLoader = (ListLoaderRunnable) task.target;
			JSONArray result = listLoader.lists[task.argument];
			// A null slot replaces the container's contents with a muted connection message.
			// Otherwise the first render callback draws the list.
			if (result == null) {
				listLoader.container.removeAllViews();
				ListLoaderRunnable loader = (ListLoaderRunnable) task.target;
				String message = "Ba\u011flan\u0131lamad\u0131. \u0130nternetini kontrol et.";
				loader.container.addView(ListScreens.createTextView(loader.activity, message, 15, 700, CardUi.mutedColor));
			} else {
				Runnable[] callbacks = listLoader.callbacks;
				Runnable renderCallback = callbacks[0];
				renderCallback.run();
			}
			break;
		}
		case 19: {
			TaskRunnable holder = (TaskRunnable) context;
			ClickActionListener listener = (ClickActionListener) holder.payload;
			JSONObject result = (JSONObject) payload;
			// Failure is a null reply or any _kod other than 200. Failure only shows a toast and
			// leaves the list untouched.
			if (result == null || result.optInt("_kod") != 200) {
				Context activity = ((FollowListRenderer) ((DialogActionListener2) listener.target).third).activity;
				String message = "\u00c7\u0131kar\u0131lamad\u0131, tekrar dene";
				int shortDuration = Toast.LENGTH_SHORT;
				Toast.makeText(activity, message, shortDuration).show();
			} else {
				// The list is rebuilt into a new array without the entry whose "pid" equals second,
				// then it replaces lists[0] and is re-rendered.
				JSONArray entries = new JSONArray();
				int i = 0;
				while (true) {
					// The length is read on every pass from lists[0], which stays unchanged until
					// the loop ends.
					JSONArray members = ((FollowListRenderer) ((DialogActionListener2) listener.target).third).lists[0];
					int length = members.length();
					if (i >= length) {
						break;
					}
					Object dialogListener = listener.target;
					DialogActionListener2 actionTarget = (DialogActionListener2) dialogListener;
					String removedId = (String) actionTarget.second;
					JSONArray currentMembers = ((FollowListRenderer) actionTarget.third).lists[0];
					JSONObject entry = currentMembers.optJSONObject(i);
					String memberId = entry.optString("pid");
					boolean isRemoved = removedId.equals(memberId);
					if (!isRemoved) {
						Object member = ((FollowListRenderer) ((DialogActionListener2) listener.target).third).lists[0].opt(i);
						entries.put(member);
					}
					i += 1;
				}
				FollowListRenderer renderer = (FollowListRenderer) ((DialogActionListener2) listener.target).third;
				// Replaces lists[0] with the filtered array before re-rendering, so the render
				// callback sees the entry already removed.
				renderer.lists[0] = entries;
				Runnable renderCallback = renderer.callbacks[0];
				renderCallback.run();
			}
			break;
		}
		case 20: {
			app.task.TaskRunnable task = (app.task.TaskRunnable) context;
			try {
				JSONObject data = new JSONObject((String) payload);
				String selectedKey = (String) task.third;
				// The key takip stores into slot 1 and any other key into slot 0, then the first
				// render callback runs.
				int index = selectedKey.equals("takip") ? 1 : 0;
				JSONArray people = data.optJSONArray("kisiler");
				((JSONArray[]) task.fourth)[index] = people;
				Runnable render = ((Runnable[]) task.receiver)[0];
				render.run();
			} catch (Exception ignored) {
			}
			break;
		}
		case 21:
			onListSaved();
			break;
		case 22:
			sendProfileView();
			break;
		case 23:
			updateLikeState();
			break;
		case 24:
			populateFeed();
			break;
		case 25:
			startBillingSetup();
			break;
		case 26: {
			Activity activity = (Activity) payload;
			// Posts a TaskRunnable with id 22 that wraps this instance to the UI thread.
			TaskRunnable action = new TaskRunnable(22, this);
			activity.runOnUiThread(action);
			break;
		}
		case 27:
			postToMainThread();
			break;
		case 28:
			handlePurchase();
			break;
		default: {
			try {
				// Reads the cards from kartlar.json and collects queries for places in cards whose
				// tur is mekan. Places are de-duplicated by RatingUtils.placeKey, and collection
				// stops at 120 queries.
				JSONArray cards = null;
				Object activity = payload;
				String fileName = "kartlar.json";
				cards = CardRepository.readJsonFile((MainActivity) activity, fileName);
				ArrayList ids = new ArrayList();
				JSONArray places = new JSONArray();
				int index = 0;
				while (true) {
					boolean hasNext = index < cards.length();
					boolean withinLimit = places.length() < 120;
					boolean shouldContinue = hasNext && withinLimit;
					if (!shouldContinue) {
						break;
					}
					JSONObject card = cards.optJSONObject(index);
					String typeKey = "tur";
					// A non-object entry gives a null card and a null type, so it is skipped.
					String cardType = card != null ? card.optString(typeKey) : null;
					boolean isPlace = "mekan".equals(cardType);
					if (isPlace) {
						JSONObject location = card.optJSONObject("mekan");
						String id = RatingUtils.placeKey(location);
						// After this block, existing is true only for a non-null key not yet in
						// ids, meaning the place is new and should be queried.
						boolean existing = ids.contains(id);
						if (id != null) {
							existing = !existing;
						} else {
							existing = false;
						}
						if (existing) {
							ids.add(id);
							String nameKey = "ad";
							String nameValue = CardUi.optTrimmedString(nameKey, location);
							String cityKey = "sehir";
							String cityValue = CardUi.optTrimmedString(cityKey, location);
							String districtKey = "ilce";
							String districtValue = CardUi.optTrimmedString(districtKey, location);
							JSONObject placeQuery = new JSONObject();
							placeQuery.put(nameKey, nameValue);
							placeQuery.put(cityKey, ListScreens.stringOrJsonNull(cityValue));
							placeQuery.put(districtKey, ListScreens.stringOrJsonNull(districtValue));
							places.put(placeQuery);
						}
					}
					index += 1;
				}
				// index is reused as the count of collected places. A count of zero sends no
				// request.
				index = places.length();
				if (index != 0) {
					String url = "https://api.rotapp.example/puanlar";
					String[][] headers = SyncManager.buildHeaders((MainActivity) payload);
					String json = new JSONObject().put("mekanlar", places).toString();
					HttpResponse response = HttpClient.request("POST", url, headers, json, 30000);
					int code = response.statusCode;
					// A non-200 reply resets puanZaman to 0, as does any exception in the catch
					// below.
					if (code != HttpURLConnection.HTTP_OK) {
						SharedPreferences prefs = ((MainActivity) payload).getSharedPreferences("alribex", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = prefs.edit();
						String cooldownKey = "puanZaman";
						editor.putLong(cooldownKey, 0L).apply();
					} else {
						JSONObject body = new JSONObject((String) response.body);
						String scoresKey = "puanlar";
						JSONArray scores = body.optJSONArray(scoresKey);
						JSONObject cached = RatingUtils.loadRatings((MainActivity) payload);
						int scoreIndex = 0;
						while (true) {
							// Scores are matched to ids by position, and the loop stops at the
							// shorter of the two. For example, 3 ids and 2 scores update only the
							// first 2 places.
							boolean shouldContinue = scores != null && scoreIndex < scores.length() && scoreIndex < ids.size();
							if (!shouldContinue) {
								break;
							}
							JSONObject score = scores.optJSONObject(scoreIndex);
							if (score != null) {
								String placeId = (String) ids.get(scoreIndex);
								cached.put(placeId, score);
							}
							scoreIndex += 1;
						}
						// The merged ratings are written under the RatingUtils class lock.
						Object lock = RatingUtils.class;
						synchronized (lock) {
							MainActivity ratingActivity = (MainActivity) payload;
							String prefName = "alribex";
							int privateMode = Context.MODE_PRIVATE;
							SharedPreferences ratingPrefs = ratingActivity.getSharedPreferences(prefName, privateMode);
							String cachedText = cached.toString();
							String cacheKey = "puanlar";
							ratingPrefs.edit().putString(cacheKey, cachedText).apply();
						}
						// When context is null, the ratings are cached but no UI refresh is
						// posted.
						MainActivityTask feedUpdater = (MainActivityTask) context;
						if (feedUpdater != null) {
							MainActivity feedActivity = (MainActivity) payload;
							feedActivity.runOnUiThread(feedUpdater);
						}
					}
				}
			} catch (Exception ignored) {
				Object activity = payload;
				SharedPreferences prefs = ((MainActivity) activity).getSharedPreferences("alribex", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				String cooldownKey = "puanZaman";
				editor.putLong(cooldownKey, 0L).apply();
			}
		}
		}
	}

	/**
	 * Restores the save button first in every case. A 200 reply closes the dialog, shares the
	 * returned link under the task's title, and runs onSaved. Any other reply shows the server's
	 * mesaj if present, otherwise a default toast.
	 */
	private void onListSaved() {
		UiTask task = (UiTask) context;
		PlaceListSaveListener listener = (PlaceListSaveListener) task.target;
		listener.saveButton.setEnabled(true);
		PlaceListSaveListener relabelListener = (PlaceListSaveListener) task.target;
		String buttonText = "Listeyi kaydet ve payla\u015f";
		relabelListener.saveButton.setText(buttonText);
		JSONObject response = (JSONObject) payload;
		if (response != null) {
			int code = response.optInt("_kod");
			if (code == 200) {
				PlaceListSaveListener dismissListener = (PlaceListSaveListener) task.target;
				dismissListener.dialog.dismiss();
				PlaceListSaveListener shareListener = (PlaceListSaveListener) task.target;
				String title = (String) task.first;
				String shareUrl = response.optString("link");
				ListScreens.shareList(shareListener.activity, title, shareUrl);
				PlaceListSaveListener saved = (PlaceListSaveListener) task.target;
				Runnable onSaved = saved.onSaved;
				if (onSaved != null) {
					onSaved.run();
				}
				return;
			}
		}
		String message = "Kaydedilemedi, internetini kontrol et.";
		// A reply with a non-200 _kod but no mesaj key still gets the default text.
		if (response != null) {
			boolean hasMessage = response.has("mesaj");
			if (hasMessage) {
				message = response.optString("mesaj");
			}
		}
		PlaceListSaveListener toastListener = (PlaceListSaveListener) task.target;
		Toast.makeText(toastListener.activity, message, Toast.LENGTH_LONG).show();
	}

	/**
	 * Posts an empty-body view request for the profile id, sending headers only when the stored
	 * token is non-empty. Any exception, including a network failure, is ignored.
	 */
	private void sendProfileView() {
		Activity activity = (Activity) context;
		try {
			String profileId = (String) payload;
			String viewUrl = "https://api.rotapp.example/api/gor/" + profileId;
			String token = CardRepository.getToken(activity);
			String[][] viewerHeaders = token.isEmpty() ? null : SyncManager.buildHeaders(activity);
			HttpClient.request("POST", viewUrl, viewerHeaders, "", 15000);
		} catch (Exception ignored) {
		}
	}

	/**
	 * Only a 200 reply changes the views. The button shows a filled heart when begendim is true
	 * and a hollow one otherwise, and the stats line combines the listener's likeCount, the
	 * reply's begeni, and the recipe's stored goruntu.
	 */
	private void updateLikeState() {
		JSONObject response = (JSONObject) payload;
		if (response != null) {
			int code = response.optInt("_kod");
			if (code == 200) {
				boolean liked = response.optBoolean("begendim");
				TaskRunnable likeHolder = (TaskRunnable) context;
				LikeClickListener listener = (LikeClickListener) likeHolder.payload;
				String text = liked ? "\u2665 " : "\u2661 ";
				String action = "Be\u011fen";
				text = text.concat(action);
				listener.likeCountView.setText(text);
				LikeClickListener likeListener = (LikeClickListener) likeHolder.payload;
				ListScreens.styleActionButton(likeListener.activity, likeListener.likeCountView, liked);
				LikeClickListener statusListener = (LikeClickListener) likeHolder.payload;
				int likes = response.optInt("begeni");
				int views = ((LikeClickListener) likeHolder.payload).recipe.optInt("goruntu");
				statusListener.likeLabelView.setText(ListScreens.buildStatsText(statusListener.likeCount, likes, views));
			}
		}
	}

	/**
	 * Drops stale replies. Only the loader whose requestId equals the activity's requestCounter,
	 * while the kesfet tab is showing, clears and refills the container.
	 */
	private void populateFeed() {
		String response = (String) payload;
		DiscoverLoader loader = (DiscoverLoader) context;
		MainActivity activity = loader.activity;
		int currentRequest = activity.requestCounter;
		int taskRequest = loader.requestId;
		boolean isLatest = taskRequest == currentRequest;
		if (isLatest) {
			String currentTab = activity.currentTab;
			String expectedTab = "kesfet";
			boolean onDiscover = currentTab.equals(expectedTab);
			if (!onDiscover) {
				return;
			}
			ViewGroup layout = loader.container;
			layout.removeAllViews();
			JSONArray array = null;
			try {
				String listKey = "listeler";
				array = new JSONObject(response).optJSONArray(listKey);
			} catch (Exception ignored) {
			}
			// A null response shows the connection message. A non-null reply that fails to parse
			// leaves array null and falls through to the empty-state message.
			if (response == null) {
				String errorMessage = "Ba\u011flan\u0131lamad\u0131. \u0130nternetini kontrol edip tekrar dene.";
				layout.addView(activity.createMessageView(errorMessage));
				return;
			}
			if (array != null) {
				int receivedLength = array.length();
				if (receivedLength != 0) {
					int renderedCount = 0;
					// Each object in listeler becomes a card, with its index passed along, and the
					// method returns once all of them are added.
					while (renderedCount < array.length()) {
						JSONObject card = array.optJSONObject(renderedCount);
						layout.addView(ListScreens.createListCard(activity, card, renderedCount));
						renderedCount += 1;
					}
					return;
				}
			}
			// The empty-state message depends on mode: benim, takip (split by whether any ids are
			// followed), or any other mode.
			String mode = loader.mode;
			String mineMode = "benim";
			boolean isMine = mode.equals(mineMode);
			String message = null;
			if (isMine) {
				String emptyMessage = "Hen\u00fcz listen yok. Yukar\u0131daki d\u00fc\u011fmeyle mekanlar\u0131ndan ilk rotan\u0131 olu\u015ftur \ud83d\uddfa\ufe0f";
				message = emptyMessage;
			} else {
				String followingMode = "takip";
				boolean isFollowing = mode.equals(followingMode);
				if (isFollowing) {
					boolean noFollows = ListScreens.followedIds.isEmpty();
					String noFollowsMessage = "Hen\u00fcz kimseyi takip etmiyorsun. Pop\u00fcler'den bir liste a\u00e7, sahibinin ad\u0131n\u0131n yan\u0131ndaki \"+ Takip et\"e dokun. Yeni listeleri burada g\u00f6r\u00fcrs\u00fcn \ud83d\udc9c";
					String followsEmptyMessage = "Takip etti\u011fin ki\u015filerin hen\u00fcz herkese a\u00e7\u0131k listesi yok. Payla\u015ft\u0131klar\u0131 anda burada g\u00f6r\u00fcn\u00fcr \u2728";
					if (noFollows) {
						message = noFollowsMessage;
					} else {
						message = followsEmptyMessage;
					}
				} else {
					String defaultMessage = "Burada hen\u00fcz liste yok. \u0130lk listeyi sen payla\u015f \u2728";
					message = defaultMessage;
				}
			}
			layout.addView(activity.createMessageView(message));
		}
	}

	/**
	 * Starts the store connection with a 30000 ms timeout and a timeout task. If runWithTimeout
	 * returns null, the timeout status is logged and passed to the callback immediately.
	 */
	private void startBillingSetup() {
		AppStore serviceConnection = UiHelper.getInstance((Activity) payload);
		ActionCallback callback = new ActionCallback(8, this);
		AuthListener connectTask = new AuthListener(serviceConnection, callback);
		TaskRunner timeoutTask = new TaskRunner(serviceConnection, callback, 12, false);
		if (AppStore.runWithTimeout(connectTask, 30000L, timeoutTask, serviceConnection.getHandler(),
				serviceConnection.getExecutor()) == null) {
			Status disconnected = serviceConnection.timeoutResult();
			serviceConnection.logResult(25, 9, disconnected);
			com.google.android.gms.internal.play_billing.o_2 availability = com.google.android.gms.internal.play_billing.q_2.i;
			callback.onResult(disconnected, com.google.android.gms.internal.play_billing.u.l);
		}
	}

	/**
	 * Posts a TaskRunnable with id 23 that wraps this instance to the UI thread.
	 */
	private void postToMainThread() {
		Object activityObject = payload;
		Activity activity = (Activity) activityObject;
		TaskRunnable purchaseTask = new TaskRunnable(23, this);
		activity.runOnUiThread(purchaseTask);
	}

	/**
	 * Launches the purchase flow for the activity held in the BackgroundTask's third slot. A
	 * non-zero response code clears UiHelper.session and runs the runnable stored in second; code
	 * 0 does nothing further here.
	 */
	private void handlePurchase() {
		Object purchaseObject = ((TaskRunnable) context).payload;
		BackgroundTask purchaseActivity = (BackgroundTask) purchaseObject;
		AppStore serviceConnection = UiHelper.getInstance((Activity) purchaseActivity.third);
		PurchaseParams record = (PurchaseParams) payload;
		int responseCode = serviceConnection.launchPurchase((Activity) purchaseActivity.third, record).code;
		if (responseCode != 0) {
			UiHelper.session = null;
			Runnable successCallback = (ActionRunnable) purchaseActivity.second;
			successCallback.run();
		}
	}
}
