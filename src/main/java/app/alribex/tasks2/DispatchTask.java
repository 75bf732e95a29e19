/*
 * Runs one of several unrelated actions chosen by an integer kind, each applied to a target cast
 * to the type that kind expects and given the single int argument. The first constructor takes the
 * kind directly, while the other two fix it at 11 or 6. Several kinds do network or sleeping work
 * on the calling thread and then post a follow-up runnable to the activity's UI thread, so those
 * instances are meant to run off the main thread. Kind 6 submits a new instance of itself to an
 * executor, forming a bounded retry loop.
 */
package app.alribex.tasks2;

import app.alribex.ui.ListLoaderRunnable;
import app.alribex.ui.RatingClickListener;
import app.alribex.ui.ReportOptionListener;
import app.alribex.ui.ShareCardListener;
import app.alribex.ui.CardRepository;
import app.alribex.ui.CardUi;
import app.alribex.ui.ListScreens;
import app.alribex.ui.TaskRunner;
import app.alribex.tasks.ActionRunnable;
import app.alribex.work.TaskRunnable;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.Toast;

import androidx.work.impl.foreground.SystemForegroundService;

import app.alribex.MainActivity;

import com.google.android.gms.internal.ads.CO;
import com.google.android.gms.internal.ads.FO;
import com.google.android.gms.internal.ads.JN;
import com.google.android.gms.internal.ads.Jl;
import com.google.android.gms.internal.ads.KN;
import com.google.android.gms.internal.ads.Kd;
import com.google.android.gms.internal.ads.My;
import com.google.android.gms.internal.ads.St;
import com.google.android.gms.internal.ads.Un;
import com.google.android.gms.internal.ads.XN;
import com.google.android.gms.internal.ads.at;
import com.google.android.gms.internal.ads.fa;
import com.google.android.gms.internal.ads.gg;
import com.google.android.gms.internal.ads.k0_2;
import com.google.android.gms.internal.ads.kg;
import com.google.android.gms.internal.ads.oe;
import com.google.android.gms.internal.ads.p7;
import com.google.android.gms.internal.ads.w6;
import com.google.android.gms.internal.ads.xD;
import com.google.android.gms.internal.ads.xg;
import com.google.android.gms.internal.ads.zz;

import java.util.Objects;
import java.util.concurrent.Future;

import org.json.JSONObject;

/**
 * The fields are final; if the kind and target do not match, a ClassCastException is thrown when
 * run is called, not when the task is built.
 */
public final class DispatchTask implements Runnable {
    public final int kind;
    public final Object target;
    public final int argument;

    /**
     * Takes argument before kind, which is not the order the fields are declared in.
     */
    public DispatchTask(int argument, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        // Only the default branch sets this, recording whether the caller is on the same looper as
        // the handler.
        boolean sameLooper = false;
        switch (kind) {
            case 0:
                ((ProgressListener) this.target).onProgress(argument);
                return;
            case 1:
                ((SystemForegroundService) this.target).l.cancel(argument);
                return;
            case 2:
                TaskRunnable saveTask = (TaskRunnable) this.target;
                Activity toastActivity = ((ShareCardListener) saveTask.payload).activity;
                int addedCount = argument;
                // A count above zero reports how many were added,
                // and zero or less shows the already-present message.
                Toast.makeText(toastActivity, addedCount > 0 ? addedCount + " mekan kartlarına eklendi. Yaklaşınca haber vereceğiz 📍" : "Bu mekanlar zaten kartlarında", Toast.LENGTH_LONG).show();
                Activity ownerActivity = ((ShareCardListener) saveTask.payload).activity;
                // Only a MainActivity owner is redrawn to show the new cards; any other activity
                // just gets the toast.
                if (ownerActivity instanceof MainActivity) ((MainActivity) ownerActivity).renderScreen();
                return;
            case 3:
                ReportOptionListener reportListener = (ReportOptionListener) this.target;
                Activity reportActivity = reportListener.activity;
                try {
                    // The argument indexes the listener's reasons array; an out-of-range index or
                    // a JSON error is caught and the post is skipped.
                    ListScreens.postToApi(reportActivity, "/sikayet", new JSONObject().put("id", reportListener.id).put("pid", reportListener.pid).put("neden", reportListener.reasons[argument]));
                } catch (Exception ignored) {}
                // The follow-up is posted to the UI thread whether or not the report was sent.
                reportActivity.runOnUiThread(new TaskRunnable(15, this));
                return;
            case 4:
                ListLoaderRunnable listLoader = (ListLoaderRunnable) this.target;
                Activity loaderActivity = listLoader.activity;
                // Follow state is loaded only when the stored token is non-empty, and it is loaded
                // before the list is fetched.
                if (!CardRepository.getToken(loaderActivity).isEmpty()) ListScreens.loadFollowState(loaderActivity);
                // An argument of 1 requests the "takip" list; any other value, 0 included,
                // requests "takipci".
                String peopleResponse = ListScreens.fetchApi(loaderActivity, "/api/kisiler/" + listLoader.personId + "?tur=" + (argument == 1 ? "takip" : "takipci"), false);
                loaderActivity.runOnUiThread(new ActionRunnable(this, peopleResponse, 18, false));
                return;
            case 5:
                RatingClickListener ratingListener = (RatingClickListener) this.target;
                JSONObject ratedPlace = ratingListener.place;
                JSONObject body = new JSONObject();
                try {
                    // The argument is sent as the puan score. A JSON error is caught, and whatever
                    // was already filled in is still posted below.
                    body.put("ad", CardUi.optTrimmedString("ad", ratedPlace)).put("sehir", ListScreens.stringOrJsonNull(CardUi.optTrimmedString("sehir", ratedPlace))).put("ilce", ListScreens.stringOrJsonNull(CardUi.optTrimmedString("ilce", ratedPlace))).put("puan", argument);
                } catch (Exception ignored) {}
                Activity ratingActivity = ratingListener.activity;
                JSONObject response = ListScreens.postToApi(ratingActivity, "/puan", body);
                // The post response goes to the UI thread without being checked here.
                ratingActivity.runOnUiThread(new TaskRunner(0, this, response));
                return;
            case 6:
                int delaySeconds = argument;
                p7 fetchTask = (p7) target;
                // Kind 6 uses the argument twice, first as a delay in seconds and then as the
                // attempt number, so attempt 2 sleeps 2 seconds before fetching. An interrupt ends
                // the sleep early and the fetch still runs.
                if (delaySeconds > 0) {
                    try {
                        Thread.sleep(delaySeconds * 1000);
                    } catch (InterruptedException ignored) {}
                }
                w6 result;
                try {
                    Context context = fetchTask.a;
                    PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    // The version code is passed as a decimal string, e.g. 42 becomes "42". Any
                    // failure, a missing package included, leaves result null, which counts as a
                    // failed attempt below.
                    result = Kd.c(context, context.getPackageName(), Integer.toString(packageInfo.versionCode));
                } catch (Throwable t) {
                    result = null;
                }
                p7 retryTask = (p7) target;
                // The result is stored even when it is null or incomplete, so h holds the outcome
                // of the latest attempt.
                retryTask.h = result;
                int attempt = argument;
                // Try again, at most up to attempt 4, while the result is missing or incomplete.
                if (attempt < 4 && (result == null || !result.a0() || result.v0().equals("0000000000000000000000000000000000000000000000000000000000000000") || !result.z0() || !result.A0().A() || result.A0().B() == -2L)) {
                    // Attempts run from the starting value up to 4 at most, so a start at 0 allows
                    // five tries. Retries are only submitted while retryTask.l is true.
                    int next = attempt + 1;
                    if (retryTask.l) {
                        // The (p7, int) constructor makes the new task kind 6 with the incremented
                        // attempt. For example, a failed attempt 1 submits attempt 2, which sleeps
                        // 2 seconds before its fetch.
                        Future future = retryTask.b.submit(new DispatchTask(retryTask, next));
                        if (next == 0) retryTask.i = future;
                    }
                }
                return;
            case 7:
                Un source = ((fa) target).d;
                // Nothing is built or sent when source is null.
                if (source != null) {
                    oe builder = source.a();
                    builder.q("action", "cct_nav");
                    // The argument is recorded as a decimal string, e.g. 3 becomes "3".
                    builder.q("cct_navs", String.valueOf(argument));
                    builder.r();
                }
                return;
            case 8:
                kg view = ((gg) target).x;
                int visibility = argument;
                // Kinds 8 and 9 both pass the argument through unchanged and do nothing when the
                // view is null.
                if (view != null) view.onWindowVisibilityChanged(visibility);
                return;
            case 9:
                kg overlayView = ((xg) target).n;
                int overlayVisibility = argument;
                if (overlayView != null) overlayView.onWindowVisibilityChanged(overlayVisibility);
                return;
            case 10:
                // The argument is passed on plus one, so 0 becomes 1.
                int count = argument + 1;
                ((zz) target).b(count);
                return;
            case 11:
                XN xn = (XN) target;
                // The argument indexes xn.h; an index outside the array throws before the call
                // below.
                int entryValue = xn.h[argument].a.i;
                FO discard = xn.C;
                discard.u(discard.y(), 1033, new CO(11));
                return;
            default:
                k0_2 k0 = (k0_2) target;
                k0.getClass();
                String str = St.a;
                KN player = k0.b;
                int value = argument;
                JN job = new JN(value);
                Jl loop = player.h.I;
                at handler = (at) loop.c;
                // Compares the calling thread's looper with the handler's looper and passes the
                // result to My.v before loop's state is changed.
                Looper currentLooper = Looper.myLooper();
                Looper looper = handler.a.getLooper();
                if (currentLooper == looper) sameLooper = true;
                My.v(sameLooper);
                // The counter is raised before the pending job is posted.
                loop.a++;
                xD pending = new xD(24, loop, job);
                handler = (at) loop.b;
                // The pending work is posted only if the thread behind this handler's looper is
                // still alive, but loop.d(value) runs either way.
                boolean alive = handler.a.getLooper().getThread().isAlive();
                if (alive) handler.e(pending);
                Integer current = (Integer) loop.e;
                loop.d(value);
        }
    }

    /**
     * The boolean is not read; this constructor builds a kind 11 task.
     */
    public DispatchTask(XN xn, int argument, boolean unused) {
        this.kind = 11;
        this.target = xn;
        this.argument = argument;
    }

    /**
     * A null task fails here with a NullPointerException instead of later, inside run.
     */
    public DispatchTask(p7 task, int attempt) {
        this.kind = 6;
        this.argument = attempt;
        this.target = Objects.requireNonNull(task);
    }
}
