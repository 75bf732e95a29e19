/*
 * Handles taps for several unrelated buttons in one listener, picking the action from the kind
 * given at construction. Source and target are untyped, and each kind casts them to the types it
 * expects, so a wrong pairing fails with a ClassCastException at tap time. Kinds 0 and 1 start
 * network work: a background POST or a product submission on a new thread. The others stay on the
 * UI thread: toggling password visibility, adding a place to a list editor, opening a profile or
 * card dialog, and, by default, finishing onboarding.
 */
package app.alribex.ui;

import android.app.Activity;
import android.content.Context;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.alribex.MainActivity;
import app.alribex.ShareActivity;
import app.task.TaskRunnable;

import java.util.ArrayList;

import org.json.JSONObject;

public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object source, target;
    public ActionClickListener(int kind, Object source, Object target) { this.kind = kind; this.source = source; this.target = target; }
    /**
     * Fixes kind 0. Target is the status text that shows progress, and source is the activity that
     * makes the request.
     */
    public ActionClickListener(TextView target, MainActivity source) { kind = 0; this.target = target; this.source = source; }
    
    @Override public void onClick(View v) { switch (kind) {
        // The status text changes before the POST starts, so the user sees progress at once;
        // AuthSession code 11 receives the outcome.
        case 0: ((TextView) target).setText("Gönderiliyor…"); AppUtils.runInBackground(new AuthSession(11, this), (MainActivity) source, "/dogrula-gonder", "{}", true); return;
        case 1: { final DialogButtonBinder form = (DialogButtonBinder) source; final EditText nameInput = form.nameInput; final String name = nameInput.getText().toString().trim(); final EditText linkInput = form.linkInput; final String link = linkInput.getText().toString().trim(); final EditText priceInput = form.priceInput; final double price = UiHelper.parseAmount(priceInput); final double secondPrice = UiHelper.parseAmount(form.oldPriceInput);
        // Checks run in order and stop at the first failure. The trimmed name needs at least 3
        // characters ("Te" fails, "Tea" passes), the price must be above zero, and the link must
        // be a valid URL that isOwnUrl rejects. The send button is disabled before the thread
        // starts, so a second tap cannot launch a second submission.
        if (name.length() < 3) { nameInput.setError("Ürün adını yaz"); } else if (price <= 0) { priceInput.setError("Fiyatı yaz"); } else if (UiHelper.isValidUrl(link) && !UiHelper.isOwnUrl(link)) { final Button sendButton = (Button) target; sendButton.setEnabled(false); sendButton.setText("Gönderiliyor…"); new Thread(new ProductSubmitTask(this, name, price, secondPrice, link)).start(); } else { linkInput.setError("Mağazadaki ürün sayfasının linkini yapıştır"); }
        return; }
        // When the field is masked, the mask is removed and the target is set to full opacity;
        // otherwise the mask is restored and the target dims to 0.55. Afterwards the caret is
        // placed back at the end of the text.
        case 2: { final EditText passwordInput = (EditText) source; final boolean hidden = passwordInput.getTransformationMethod() instanceof PasswordTransformationMethod; passwordInput.setTransformationMethod(hidden ? null : PasswordTransformationMethod.getInstance()); final float alpha = hidden ? 1f : 0.55f; ((TextView) target).setAlpha(alpha); passwordInput.setSelection(passwordInput.getText().length()); return; }
        // A list holds at most 25 places, and at 25 the add is refused. fourth[0] refreshes the
        // editor after an add.
        case 3: { final TaskRunnable editor = (TaskRunnable) source; if (((ArrayList) editor.second).size() >= 25) { Toast.makeText((Activity) editor.third, "Bir listede en fazla 25 mekan olabilir", Toast.LENGTH_SHORT).show(); } else { ((ArrayList) editor.second).add((JSONObject) target); ((Runnable[]) editor.fourth)[0].run(); } return; }
        case 4: ListScreens.showProfileLoading(((FollowListRenderer) source).activity, (String) target); return;
        case 5: CardUi.showCardDialog(null, (ShareActivity) source, (JSONObject) target); return;
        // The "tanitim" flag is written to the "alribex" preferences before the auth screen opens,
        // so it is saved whatever the user then does there.
        default: { final OnboardingCallback callback = (OnboardingCallback) target; final MainActivity activity = (MainActivity) source; activity.getSharedPreferences("alribex", Context.MODE_PRIVATE).edit().putBoolean("tanitim", true).apply(); UiHelper.showAuthScreen(activity, false, new AuthSession(14, callback)); }
    }}
}
