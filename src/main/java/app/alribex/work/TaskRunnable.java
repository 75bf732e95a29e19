/*
 * A single Runnable that picks one of many unrelated jobs by an integer kind: running work-library
 * workers and constraint-gated delegates, posting requests to the app's API, refreshing screens,
 * starting a wordmark animation, importing a shared list's places as saved cards and starting a
 * purchase flow. Several kinds chain together. A kind that does blocking work posts a follow-up
 * TaskRunnable that wraps itself, usually to the UI thread, and the follow-up reaches the original
 * payload through that wrapper. Pairs that work this way are 8 then 7, 12 then 11, 14 then 13 and
 * 28 then 27. Each kind expects a payload of one specific type.
 */
package app.alribex.work;

import app.alribex.api.ServiceClient;

import app.alribex.ui.AuthSession;

import app.alribex.billing.CacheSlot;
import app.alribex.billing.LookupTable;
import app.alribex.billing.ProductParams;
import app.alribex.billing.PurchaseParams;

import app.alribex.client.ClientWrapper;

import app.alribex.ui.AdCallbackStub;
import app.alribex.common.StatusEvent;

import app.alribex.constraints.ConstraintTracker;

import com.google.common.util.concurrent.ListenableFuture;

import app.alribex.tasks.BackgroundTask;

import app.alribex.tasks2.AuthListener;
import app.alribex.tasks2.ConnectionHolder;
import app.alribex.tasks2.TaskGroup;
import app.alribex.tasks2.TaskHolder;

import app.alribex.ui.WordmarkView;
import app.alribex.ui.ShareWebViewClient;
import app.alribex.ui.ShareCardListener;
import app.alribex.ui.DeleteClickListener;
import app.alribex.ui.ReportOptionListener;
import app.alribex.ui.FollowListRenderer;
import app.alribex.ui.AppUtils;
import app.alribex.ui.MainActivityTask;
import app.alribex.ui.LikeClickListener;
import app.alribex.ui.ListScreens;
import app.alribex.ui.HttpResponse;
import app.alribex.ui.HttpClient;
import app.alribex.ui.ResultHandler;
import app.alribex.ui.ListController;
import app.alribex.ui.UiHelper;
import app.alribex.ui.LocationSyncRunnable;
import app.alribex.ui.RippleAnimatorUpdateListener;
import app.alribex.ui.SyncManager;
import app.alribex.ui.AnimatorListener;
import app.alribex.ui.CardRepository;
import app.alribex.ui.ClickActionListener;
import app.alribex.ui.MenuActionListener;
import app.alribex.ui.DialogButtonListener;
import app.alribex.ui.DialogActionListener2;
import app.alribex.ui.UserSession;

import app.alribex.workimpl.LoginTask;
import app.alribex.workimpl.WorkManagerImpl;

import model.WorkSpec;

import app.alribex.tasks.ActionRunnable;
import app.alribex.tasks2.DispatchTask;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.work.Worker;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import app.alribex.MainActivity;

import com.google.android.gms.internal.consent_sdk.F2;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TaskRunnable implements Runnable {
	/**
	 * The branch chosen by kind casts this to one specific type, and a mismatch makes run throw
	 * ClassCastException. Follow-up kinds receive another TaskRunnable here and read that task's
	 * payload.
	 */
	public final  Object payload;
	/**
	 * Selects the branch in run; 0 to 28 have their own cases, and every other value takes the
	 * default branch.
	 */
	public final  int kind;

	public TaskRunnable(int kind, Object payload) {
		this.kind = kind;
		this.payload = payload;
	}

	public TaskRunnable(TaskGroup taskGroup, AuthListener authListener) {
		this.kind = 4;
		this.payload = authListener;
	}

	@Override
	public final void run() {
		switch (this.kind) {
			case 0:
				// doWork runs synchronously on the calling thread. Its result goes to worker.m's
				// k, and any Throwable, Errors included, goes to its l instead of escaping run.
				Worker worker = (Worker) this.payload;
				try {
					Result result = worker.doWork();
					worker.m.k(result);
				} catch (Throwable error) {
					worker.m.l(error);
				}
				return;
			case 1:
				((ConnectionHolder) this.payload).process();
				return;
			case 2:
				ClientWrapper clientWrapper = (ClientWrapper) this.payload;
				// The wrapper's holder must be a ConnectionHolder; its client disconnects with a
				// reason naming the client's runtime class.
				ServiceClient serviceClient = ((ConnectionHolder) clientWrapper.holder).client;
				serviceClient.disconnect(serviceClient.getClass().getName().concat(" disconnecting because it was signed out."));
				return;
			case 3:
				((TaskHolder) this.payload).callback.onResult(new StatusEvent(4, null, null));
				return;
			case 4:
				throw null;
			case 5:
				// Delegates to the worker class named in the input data only when its constraints
				// hold. Each exit hands one object to p.k: an ImageLoaderTask when the class name
				// is empty, the delegate is null or no WorkSpec is stored, and a ProgressListener
				// when constraints are unmet. On success the only step is attaching a listener to
				// the delegate's future.
				final ConstraintTrackingWorker constraintTrackingWorker = (ConstraintTrackingWorker) this.payload;
				String className = constraintTrackingWorker.getInputData().b("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME");
				if (TextUtils.isEmpty(className)) {
					WorkLogger.getInstance().error(ConstraintTrackingWorker.r, "No worker to delegate to.");
					ImageLoaderTask task = new ImageLoaderTask();
					constraintTrackingWorker.p.k(task);
				} else {
					// The factory's a call builds the delegate and q stores it; a null delegate
					// takes the same path as an empty class name.
					constraintTrackingWorker.q = constraintTrackingWorker.getWorkerFactory().a(constraintTrackingWorker.getApplicationContext(), className, constraintTrackingWorker.m);
					if (constraintTrackingWorker.q == null) {
						WorkLogger.getInstance().debug(ConstraintTrackingWorker.r, "No worker to delegate to.");
						ImageLoaderTask task = new ImageLoaderTask();
						constraintTrackingWorker.p.k(task);
					} else {
						// The WorkSpec is looked up by this worker's own id string; a null result
						// leads to the ImageLoaderTask path.
						WorkSpec workSpec = WorkManagerImpl.getInstance(constraintTrackingWorker.getApplicationContext()).workDatabase.workSpecDao().getWorkSpec(constraintTrackingWorker.getId().toString());
						if (workSpec == null) {
							ImageLoaderTask task = new ImageLoaderTask();
							constraintTrackingWorker.p.k(task);
						} else {
							ConstraintTracker constraintTracker = new ConstraintTracker(constraintTrackingWorker.getApplicationContext(), constraintTrackingWorker.getTaskExecutor(), constraintTrackingWorker);
							// The tracker is given only this one WorkSpec, so the check below
							// concerns this worker's id alone.
							constraintTracker.replace(Collections.singletonList(workSpec));
							if (constraintTracker.areAllConstraintsMet(constraintTrackingWorker.getId().toString())) {
								WorkLogger.getInstance().debug(ConstraintTrackingWorker.r, F2.n("Constraints met for delegate ", className));
								try {
									ListenableFuture delegateFuture = constraintTrackingWorker.q.startWork();
									// The ActionRunnable of kind 8 runs on the background executor
									// once the delegate's future completes; returning here leaves
									// p untouched.
									delegateFuture.addListener(new ActionRunnable(constraintTrackingWorker, delegateFuture, 8, false), constraintTrackingWorker.getBackgroundExecutor());
									return;
								} catch (Throwable error) {
									WorkLogger.getInstance().debug(ConstraintTrackingWorker.r, F2.i("Delegated worker ", className, " threw exception in startWork."), error);
									// The flag o is read while the lock n is held. When o is true,
									// the log reports unmet constraints and a ProgressListener is
									// handed over; otherwise an ImageLoaderTask is.
									synchronized (constraintTrackingWorker.n) {
										if (constraintTrackingWorker.o) {
											WorkLogger.getInstance().debug(ConstraintTrackingWorker.r, "Constraints were unmet, Retrying.");
											ProgressListener progress = new ProgressListener();
											constraintTrackingWorker.p.k(progress);
										} else {
											ImageLoaderTask task = new ImageLoaderTask();
											constraintTrackingWorker.p.k(task);
										}
									}
								}
							} else {
								WorkLogger.getInstance().debug(ConstraintTrackingWorker.r, F2.i("Constraints not met for delegate ", className, ". Requesting retry."));
								ProgressListener progress = new ProgressListener();
								constraintTrackingWorker.p.k(progress);
							}
						}
					}
				}
				return;
			case 6:
				SyncManager.downloadData(((UserSession) ((AuthSession) this.payload).session).context);
				return;
			case 7:
				// Follow-up of kind 8: the payload is that task, and its payload gives the
				// DialogButtonListener whose activity is shown loading for ListScreens.ownerPid.
				TaskRunnable followLoadTask = (TaskRunnable) this.payload;
				ListScreens.showProfileLoading(((DialogButtonListener) followLoadTask.payload).activity, ListScreens.ownerPid);
				return;
			case 8:
				DialogButtonListener buttonListener = (DialogButtonListener) this.payload;
				Activity activity = buttonListener.activity;
				// loadFollowState finishes on the current thread first, and only then is kind 7
				// posted to the UI thread. Kind 7 wraps this task so it reaches the same listener.
				ListScreens.loadFollowState(activity);
				activity.runOnUiThread(new TaskRunnable(7, this));
				return;
			case 9:
				WordmarkView wordmark = (WordmarkView) this.payload;
				// Does nothing while animation is off or before layout has given the wordmark a width.
				if (wordmark.animationEnabled && wordmark.getWidth() != 0) {
					// lastAnimationAt and animationPending are static, so this stamp and reset are
					// shared by every WordmarkView.
					WordmarkView.lastAnimationAt = System.currentTimeMillis();
					WordmarkView.animationPending = false;
					float firstWidth = wordmark.firstPaint.measureText("Lum");
					// logoWidth is the sum of both text parts, each measured with its own paint,
					// and is passed to the update listener together with endX.
					float logoWidth = wordmark.secondPaint.measureText("ora") + firstWidth;
					// endX lies dp(40) past the right edge. For example, with a width of 300 and
					// dp(40) returning 120, endX is 420.
					float endX = (float) (wordmark.getWidth() + wordmark.dp(40));
					wordmark.progress = 0.0f;
					ValueAnimator animator = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f});
					wordmark.animator = animator;
					// A fresh 0-to-1 animator lasting 2250 ms replaces the previous one in
					// wordmark.animator. progress was reset to 0 just before.
					animator.setDuration(2250);
					wordmark.animator.addUpdateListener(new RippleAnimatorUpdateListener(wordmark, endX, logoWidth));
					wordmark.animator.addListener(new AnimatorListener(wordmark));
					wordmark.animator.start();
					return;
				}
				return;
			case 10:
				// Saves the list's places as cards, skipping places whose names are already saved.
				ShareCardListener shareCardListener = (ShareCardListener) this.payload;
				JSONObject listJson = shareCardListener.listJson;
				int[] palette = ListScreens.palette;
				// When the list has no "mekanlar" array, placeIndex starts at -1, nothing is saved
				// and the DispatchTask is still posted with 0 added.
				JSONArray places = listJson.optJSONArray("mekanlar");
				Activity listActivity = shareCardListener.activity;
				JSONArray cards = CardRepository.readJsonFile(listActivity, "kartlar.json");
				HashSet savedNames = new HashSet();
				for (int cardIndex = 0; cardIndex < cards.length(); cardIndex++) {
					JSONObject savedCard = cards.optJSONObject(cardIndex);
					// Only saved cards whose "tur" is "mekan" count; null entries and other card
					// types are ignored.
					if (savedCard != null && "mekan".equals(savedCard.optString("tur"))) {
						savedNames.add(ListScreens.getPlaceName(savedCard).toLowerCase(new Locale("tr")));
					}
				}
				JSONArray imageIndexes = listJson.optJSONArray("resimli");
				// Holds the array positions of the places that have an image; a missing "resimli"
				// array leaves it empty.
				HashSet imagedPlaces = new HashSet();
				for (int imageIndex = 0; imageIndexes != null && imageIndex < imageIndexes.length(); imageIndex++) {
					imagedPlaces.add(Integer.valueOf(imageIndexes.optInt(imageIndex)));
				}
				int placeIndex;
				if (places == null) {
					placeIndex = -1;
				} else {
					placeIndex = places.length() - 1;
				}
				int added = 0;
				// Walks from the last place down to index 0. placeIndex remains the original array
				// position, which both imagedPlaces and the image path rely on.
				while (placeIndex >= 0) {
					JSONObject place = places.optJSONObject(placeIndex);
					if (place != null) {
						String name = place.optString("ad");
						if (!savedNames.contains(name.toLowerCase(new Locale("tr")))) {
							// Any exception while building or saving one place is swallowed. That
							// place is then skipped, added is not incremented and the loop moves
							// on.
							try {
								JSONObject venue = new JSONObject().put("ad", place.optString("ad")).put("kategori", ListScreens.stringOrJsonNull(place.optString("kategori"))).put("sehir", ListScreens.stringOrJsonNull(place.optString("sehir"))).put("ilce", ListScreens.stringOrJsonNull(place.optString("ilce"))).put("adres", ListScreens.stringOrJsonNull(place.optString("adres"))).put("fiyat_seviyesi", JSONObject.NULL).put("harita_arama", ListScreens.stringOrJsonNull(place.optString("harita")));
								// Each card gets a fresh random UUID as _id and the current time
								// as _zaman, records the list id in _liste, and has a single tag:
								// the list's baslik.
								JSONObject card = new JSONObject().put("tur", "mekan").put("baslik", place.optString("ad")).put("ozet", place.optString("ozet")).put("etiketler", new JSONArray().put(listJson.optString("baslik"))).put("guven", 1).put("eksik_bilgi", new JSONArray()).put("mekan", venue).put("tarif", JSONObject.NULL).put("urun", JSONObject.NULL).put("_id", UUID.randomUUID().toString()).put("_zaman", System.currentTimeMillis()).put("_kaynak", "liste").put("_liste", listJson.optString("id"));
								if (!place.optString("link").isEmpty()) {
									card.put("_link", place.optString("link"));
								}
								// Coordinates are copied only when both lat and lon are present and
								// non-null, so a missing lon cannot put NaN and lose the place.
								if (place.has("lat") && !place.isNull("lat") && !place.isNull("lon")) {
									card.put("_lat", place.optDouble("lat"));
									card.put("_lon", place.optDouble("lon"));
								}
								// The image is fetched only for indexes listed in "resimli". It is
								// stored under the card's _id only for a non-null HTTP 200
								// response; any other outcome leaves the card without an image.
								if (imagedPlaces.contains(Integer.valueOf(placeIndex))) {
									HttpResponse response = HttpClient.download("https://api.service.example/l/" + listJson.optString("id") + "/" + placeIndex + ".jpg");
									if (response != null && response.statusCode == HttpURLConnection.HTTP_OK) {
										CardRepository.saveCardImage(listActivity, card.optString("_id"), response.bytes);
									}
								}
								// Set whether or not a download was attempted or succeeded.
								card.put("_resimDenendi", true);
								CardRepository.saveCard(listActivity, card);
								added++;
							} catch (Exception ignored) {
							}
						}
					}
					placeIndex--;
				}
				// Proximity alerts refresh only when at least one card was added and the "yakin"
				// preference, off by default, is on.
				if (added > 0 && CardRepository.getPrefs(listActivity).getBoolean("yakin", false)) {
					AppUtils.refreshProximityAlerts(listActivity);
				}
				// The added count goes to the UI thread in a DispatchTask of kind 2 that wraps
				// this task, even when it is 0.
				listActivity.runOnUiThread(new DispatchTask(added, 2, this));
				return;
			case 11:
				TaskRunnable deleteTask = (TaskRunnable) this.payload;
				ClickActionListener menuItemListener = (ClickActionListener) deleteTask.payload;
				((DeleteClickListener) menuItemListener.target).dialog.dismiss();
				Activity ownerActivity = ((DeleteClickListener) menuItemListener.target).activity;
				if ((ownerActivity instanceof MainActivity)) {
					((MainActivity) ownerActivity).renderScreen();
					return;
				}
				return;
			case 12:
				ClickActionListener deleteClickAction = (ClickActionListener) this.payload;
				DeleteClickListener deleteListAction = (DeleteClickListener) deleteClickAction.target;
				JSONObject deleteRequest = ListScreens.jsonOf("id", deleteListAction.listId);
				// The delete reply is not inspected, so kind 11 is posted whether or not the
				// request succeeded.
				ListScreens.postToApi(deleteListAction.activity, "/liste/sil", deleteRequest);
				deleteListAction.activity.runOnUiThread(new TaskRunnable(11, this));
				return;
			case 13:
				TaskRunnable hideTask = (TaskRunnable) this.payload;
				// Runs on the UI thread after kind 14.
				Toast.makeText(((DeleteClickListener) hideTask.payload).activity, "Liste gizlendi", Toast.LENGTH_SHORT).show();
				((DeleteClickListener) hideTask.payload).dialog.dismiss();
				return;
			case 14:
				DeleteClickListener adminHideAction = (DeleteClickListener) this.payload;
				JSONObject hideRequest = ListScreens.jsonOf("id", adminHideAction.listId);
				Activity hideActivity = adminHideAction.activity;
				JSONObject hidden = ListScreens.postToApi(hideActivity, "/yonetici/gizle", hideRequest);
				// Only a 200 reply shows "Liste gizlendi"; after a failure the dialog stays open.
				if (hidden != null && hidden.optInt("_kod") == 200) hideActivity.runOnUiThread(new TaskRunnable(13, this));
				return;
			case 15:
				Toast.makeText(((ReportOptionListener) ((DispatchTask) this.payload).target).activity, "Teşekkürler, inceleyeceğiz.", Toast.LENGTH_SHORT).show();
				return;
			case 16:
				ClickActionListener removeClickAction = (ClickActionListener) this.payload;
				DialogActionListener2 followerAction = (DialogActionListener2) removeClickAction.target;
				// followersSheet and ownerSheet are the same third element, cast twice; the
				// follower's pid comes from second.
				FollowListRenderer followersSheet = (FollowListRenderer) followerAction.third;
				JSONObject removeRequest = ListScreens.jsonOf("pid", (String) followerAction.second);
				JSONObject removeResponse = ListScreens.postToApi(followersSheet.activity, "/takipci-cikar", removeRequest);
				FollowListRenderer ownerSheet = (FollowListRenderer) followerAction.third;
				// The reply goes to the UI thread in an ActionRunnable of kind 19 along with this
				// task.
				ownerSheet.activity.runOnUiThread(new ActionRunnable(this, removeResponse, 19, false));
				return;
			case 17:
				LikeClickListener likeListener = (LikeClickListener) this.payload;
				JSONObject likeRequest = ListScreens.jsonOf("id", likeListener.recipeId);
				Activity likeActivity = likeListener.activity;
				JSONObject likeResponse = ListScreens.postToApi(likeActivity, "/begen", likeRequest);
				likeActivity.runOnUiThread(new ActionRunnable(this, likeResponse, 23, false));
				return;
			case 18:
				((MainActivityTask) this.payload).activity.renderScreen();
				return;
			case 19:
				((MenuActionListener) this.payload).activity.renderScreen();
				return;
			case 20:
				((MenuActionListener) this.payload).activity.currentFeed = "benim";
				((MenuActionListener) this.payload).activity.renderScreen();
				return;
			case 21:
				((MainActivityTask) this.payload).activity.renderScreen();
				return;
			case 22:
				((ResultHandler) ((ActionRunnable) this.payload).context).onResult(null, null);
				return;
			case 23:
				((AuthSession) ((ActionRunnable) this.payload).context).onUpdated("Google Play ödemesi bu cihazda açılamadı. Lumora'yı Google Play'den kurduğundan ve Play Store'a giriş yaptığından emin ol.", false);
				return;
			case 24:
				// Launches the purchase flow for the selected offer, or runs the fallback when there is none.
				BackgroundTask task2 = (BackgroundTask) this.payload;
				CacheSlot offer = UiHelper.findEntry((String) task2.first);
				if (offer == null) {
					((ActionRunnable) task2.second).run();
				} else {
					ArrayList arrayList = new ArrayList();
					LoginTask loginTask = new LoginTask(15);
					LookupTable productDetails = UiHelper.lookup;
					// The details' own offer token is copied only when present, and is then
					// overwritten by the selected offer's token. A non-empty offerToken therefore
					// always wins, and an empty one throws IllegalArgumentException.
					loginTask.details = productDetails;
					if (productDetails.offer() != null) {
						productDetails.offer().getClass();
						String existingToken = productDetails.offer().token;
						if (existingToken != null) {
							loginTask.token = existingToken;
						}
					}
					String offerToken = offer.offerToken;
					if (TextUtils.isEmpty(offerToken)) {
						throw new IllegalArgumentException("offerToken can not be empty");
					}
					loginTask.token = offerToken;
					// A null UiHelper.lookup ends here with NullPointerException.
					if (((LookupTable) loginTask.details) != null) {
						arrayList.add(new ProductParams(loginTask));
						ArrayList arrayList2 = new ArrayList(arrayList);
						Activity activity5 = (Activity) task2.third;
						String userHash = CardRepository.getUserHash(activity5);
						boolean isEmpty = arrayList2.isEmpty();
						if (isEmpty) {
							throw new IllegalArgumentException("Details of the products must be provided.");
						}
						Iterator it = arrayList2.iterator();
						while (it.hasNext()) {
							if (((ProductParams) it.next()) == null) {
								throw new IllegalArgumentException("ProductDetailsParams cannot be null.");
							}
						}
						PurchaseParams flowParams = new PurchaseParams();
						// fromPackage is true only when the first product's details JSON has a
						// non-empty packageName.
						flowParams.fromPackage = !isEmpty && !((ProductParams) arrayList2.get(0)).details.json.optString("packageName").isEmpty();
						flowParams.accountId = userHash;
						boolean hasOldPurchase = !TextUtils.isEmpty(null) || !TextUtils.isEmpty(null);
						boolean isEmpty2 = TextUtils.isEmpty(null);
						if (hasOldPurchase && !isEmpty2) {
							throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
						}
						flowParams.updateParams = new AdCallbackStub(12);
						flowParams.extraList = new ArrayList();
						flowParams.productList = com.google.android.gms.internal.play_billing.q_2.j(arrayList2);
						// The activity and session are stored in UiHelper's static fields before
						// the flow params are posted to the UI thread in an ActionRunnable of kind
						// 28.
						UiHelper.currentActivity = activity5;
						UiHelper.session = (AuthSession) task2.fourth;
						activity5.runOnUiThread(new ActionRunnable(this, flowParams, 28, false));
					} else {
						throw new NullPointerException("ProductDetails is required for constructing ProductDetailsParams.");
					}
				}
				return;
			case 25:
				((AuthSession) this.payload).onUpdated("Ödeme tamamlanamadı. Tekrar dene.", false);
				return;
			case 26:
				((ListController) this.payload).onUpdated("Ödemen beklemede. Tamamlanınca Premium kendiliğinden açılır.", false);
				return;
			case 27:
				// Follow-up of kind 28: the payload is that task, whose payload must be a
				// LocationSyncRunnable; its context is uploaded on the new thread.
				SyncManager.uploadData(((LocationSyncRunnable) ((TaskRunnable) this.payload).payload).context);
				return;
			case 28:
				// pendingSync is cleared first; the upload then runs on a new Thread, so this call
				// returns without waiting for it.
				SyncManager.pendingSync = null;
				new Thread(new TaskRunnable(27, this)).start();
				return;
			default:
				// Every kind outside 0 to 28 lands here and passes the client's value to its
				// activity's deliver.
				ShareWebViewClient shareWebViewClient = (ShareWebViewClient) this.payload;
				shareWebViewClient.activity.deliver(shareWebViewClient.value);
				return;
		}
	}

}
