package app.alribex.ui;

import android.app.Activity;
import android.widget.Button;
import android.widget.TextView;

import app.alribex.MainActivity;
import app.alribex.billing.LookupTable;
import app.alribex.billing.Status;
import app.alribex.query.QueryParams;
import app.alribex.tasks.TaskRunnable;

import java.util.List;

/**
 * Callback chosen by kind: 11 resend-code result (target = ActionClickListener), 13 store product
 * details (target = the TaskRunnable 15 that asked), 14 end of sign-in (target = the next callback),
 * 15 subscribe result (target = RecipeActionListener). The QueryParams constructor only carries the
 * store query.
 */
public final class AuthSession implements OnFinishedCallback, ListController {
    public final int kind;
    public final Object target;
    public Object session;
    public AuthSession(int kind, Object target) { this.kind = kind; this.target = target; }
    public AuthSession(QueryParams params) { this.kind = 0; this.target = params; }

    @Override public void onFinished() { if (kind == 14) ((OnFinishedCallback) target).onFinished(); }

    @Override public void onUpdated(String message, boolean ok) {
        if (kind == 11) { ((TextView) ((ActionClickListener) target).target).setText(ok ? "Kod gönderildi ✓" : message); return; }
        if (kind != 15) return;
        final RecipeActionListener r = (RecipeActionListener) target;
        final Button b = (Button) r.target;
        b.setEnabled(true);
        b.setText("Abone ol");
        if (message != null) AppUtils.showMessage(r.activity, message);
        if (ok) { r.onDone.run(); if (r.activity instanceof MainActivity) ((MainActivity) r.activity).renderScreen(); }
    }

    // Fiyatlar gelirse plan seçeneklerine yazılır, gelmezse yedek iş çalışır
    public void onProductDetailsResponse(Status status, List list) {
        final TaskRunnable query = (TaskRunnable) target;
        if (status.code == 0 && list != null && !list.isEmpty()) {
            UiHelper.lookup = (LookupTable) list.get(0);
            ((Activity) query.target).runOnUiThread(new TaskRunnable(this, UiHelper.getLatestValue("aylik"), UiHelper.getLatestValue("yillik"), 14, false));
        } else {
            ((Runnable) query.payload).run();
        }
    }
}
