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
 * Runs one of several unrelated jobs chosen by kind. The target is cast to the type that kind
 * expects, so a mismatched target throws ClassCastException when run.
 */
public final class DispatchTask implements Runnable {
    public final int kind;
    public final Object target;
    public final int argument;

    /**
     * The argument comes first here, before kind and target.
     */
    public DispatchTask(int argument, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        boolean sameLooper = false;
        switch (kind) {
            case 0:
                ((ProgressListener) this.target).onProgress(argument);
                return;
            case 1:
                ((SystemForegroundService) this.target).l.cancel(argument);
                return;
            case 2:
                TaskRunnable task1 = (TaskRunnable) this.target;
                Activity a0 = ((ShareCardListener) task1.payload).activity;
                int n = argument;
                // Duration 1 is Toast.LENGTH_LONG. A count above zero reports how many were added,
                // and zero or less shows the already-present message.
                Toast.makeText(a0, n > 0 ? n + " mekan kartlarına eklendi. Yaklaşınca haber vereceğiz 📍" : "Bu mekanlar zaten kartlarında", 1).show();
                Activity a0b = ((ShareCardListener) task1.payload).activity;
                if (a0b instanceof MainActivity) ((MainActivity) a0b).renderScreen();
                return;
            case 3:
                ReportOptionListener task2 = (ReportOptionListener) this.target;
                Activity a1 = task2.activity;
                try {
                    // Argument indexes reasons. An index out of range throws inside the try, so
                    // nothing is posted, but the UI callback below still runs.
                    ListScreens.postToApi(a1, "/sikayet", new JSONObject().put("id", task2.id).put("pid", task2.pid).put("neden", task2.reasons[argument]));
                } catch (Exception unused) {}
                a1.runOnUiThread(new TaskRunnable(15, this));
                return;
            case 4:
                ListLoaderRunnable task3 = (ListLoaderRunnable) this.target;
                Activity a2 = task3.activity;
                if (!CardRepository.getToken(a2).isEmpty()) ListScreens.loadFollowState(a2);
                // Argument 1 requests "takip", and any other value requests "takipci".
                String response2 = ListScreens.fetchApi(a2, "/api/kisiler/" + task3.kind + "?tur=" + (argument == 1 ? "takip" : "takipci"), false);
                // The fetch runs on this thread, and the response is handed to the UI thread.
                a2.runOnUiThread(new ActionRunnable(this, response2, 18, false));
                return;
            case 5:
                RatingClickListener task4 = (RatingClickListener) this.target;
                JSONObject obj = task4.rated;
                JSONObject body = new JSONObject();
                try {
                    // A failing put is swallowed, so the body posted below may be missing fields.
                    // Argument is sent as "puan".
                    body.put("ad", CardUi.optTrimmedString("ad", obj)).put("sehir", ListScreens.stringOrJsonNull(CardUi.optTrimmedString("sehir", obj))).put("ilce", ListScreens.stringOrJsonNull(CardUi.optTrimmedString("ilce", obj))).put("puan", argument);
                } catch (Exception unused2) {}
                Activity a3 = task4.activity;
                JSONObject response = ListScreens.postToApi(a3, "/puan", body);
                a3.runOnUiThread(new TaskRunner(0, this, response));
                return;
            case 6:
                int n2 = argument;
                p7 task5 = (p7) target;
                // Argument doubles as the attempt number and the delay in seconds, so attempt 3
                // waits 3000 ms. Attempt 0 starts at once.
                if (n2 > 0) {
                    try {
                        Thread.sleep(n2 * 1000);
                    } catch (InterruptedException unused3) {}
                }
                w6 result;
                try {
                    Context context = task5.a;
                    PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    result = Kd.c(context, context.getPackageName(), Integer.toString(packageInfo.versionCode));
                } catch (Throwable t) {
                    // Any failure, including a missing package, counts as no result and leads to a
                    // retry.
                    result = null;
                }
                p7 task6 = (p7) target;
                task6.h = result;
                int n3 = argument;
                // Try again, at most up to attempt 4, while the result is missing or incomplete.
                if (n3 < 4 && (result == null || !result.a0() || result.v0().equals("0000000000000000000000000000000000000000000000000000000000000000") || !result.z0() || !result.A0().A() || result.A0().B() == -2L)) {
                    // Attempts run from the starting value up to 4 at most, so a start at 0 allows
                    // five tries. Retries are only submitted while task6.l is true.
                    int next = n3 + 1;
                    if (task6.l) {
                        Future future = task6.b.submit(new DispatchTask(task6, next));
                        if (next == 0) task6.i = future;
                    }
                }
                return;
            case 7:
                Un source = ((fa) target).d;
                if (source != null) {
                    oe builder = source.a();
                    builder.q("action", "cct_nav");
                    builder.q("cct_navs", String.valueOf(argument));
                    builder.r();
                }
                return;
            case 8:
                kg view = ((gg) target).x;
                int visibility = argument;
                if (view != null) view.onWindowVisibilityChanged(visibility);
                return;
            case 9:
                kg overlayView = ((xg) target).n;
                int overlayVisibility = argument;
                if (overlayView != null) overlayView.onWindowVisibilityChanged(overlayVisibility);
                return;
            case 10:
                // The value passed on is one more than the argument, for example 2 becomes 3.
                int count = argument + 1;
                ((zz) target).b(count);
                return;
            case 11:
                XN xn = (XN) target;
                int entryValue = xn.h[argument].a.i;
                FO discard = xn.C;
                discard.u(discard.y(), 1033, new CO(11));
                return;
            // Any kind outside 0–11 lands here.
            default:
                k0_2 k0 = (k0_2) target;
                k0.getClass();
                String str = St.a;
                KN player = k0.b;
                int value = argument;
                JN job = new JN(value);
                Jl loop = player.h.I;
                at handler = (at) loop.c;
                Looper currentLooper = Looper.myLooper();
                Looper looper = handler.a.getLooper();
                if (currentLooper == looper) sameLooper = true;
                My.v(sameLooper);
                loop.a++;
                xD pending = new xD(24, loop, job);
                handler = (at) loop.b;
                boolean alive = handler.a.getLooper().getThread().isAlive();
                // The job is posted only while the handler's thread is alive. Otherwise it is
                // dropped, but loop.d still runs.
                if (alive) handler.e(pending);
                Integer current = (Integer) loop.e;
                loop.d(value);
        }
    }

    public DispatchTask(XN xn, int i, boolean z) {
        this.kind = 11;
        this.target = xn;
        this.argument = i;
    }

    /**
     * Used for the retry chain in case 6. A null task fails here, before anything is queued.
     */
    public DispatchTask(p7 task, int attempt) {
        this.kind = 6;
        this.argument = attempt;
        this.target = Objects.requireNonNull(task);
    }
}
