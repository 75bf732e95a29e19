/*
 * Dispatches clicks for several dialogs and screens, using the kind set at construction. The three
 * constructors store their arguments in first, second and third in different roles, and each case
 * casts them back. The branches cover auth submission, opening a search URL, the list editor,
 * confirming a follower removal, an onboarding page, an ad wait dialog, a card dialog, and, by
 * default, turning on nearby alerts. The default branch does the ordering work: it stores a
 * pending action and either runs it once location access is in place, or asks for permissions and
 * leaves it waiting.
 */
package app.alribex.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import app.alribex.MainActivity;
import app.alribex.tasks.TaskRunnable;

import java.util.ArrayList;

import org.json.JSONObject;

public final class DialogActionListener2 implements View.OnClickListener {
    public final int kind;
    public final Object third, first, second;
    public DialogActionListener2(Object first, Object second, Object third, int kind) { this.kind = kind; this.first = first; this.second = second; this.third = third; }
    /**
     * Fixes kind 1: first is the activity, third is a string array whose element 1 is the URL
     * prefix, and second is the search text.
     */
    public DialogActionListener2(Activity first, String[] third, String second) { kind = 1; this.first = first; this.third = third; this.second = second; }
    /**
     * Fixes kind 4: third is the renderer whose activity hosts the confirm dialog, and first is
     * the follower's JSON.
     */
    public DialogActionListener2(FollowListRenderer third, JSONObject first, String second) { kind = 4; this.third = third; this.first = first; this.second = second; }
    
    @Override public void onClick(View v) { switch (kind) {
        case 0: { final OnFinishedCallback listener=(OnFinishedCallback) third; AppUtils.submitAuth((MainActivity) first,(String) second,listener); return; }
        // Only the search text is encoded; the prefix in element 1 is used as it stands, so it
        // must already be a valid URL start.
        case 1: { final String url=((String[]) third)[1]+HttpClient.urlEncode((String) second); CardUi.openUrl((Activity) first,url); return; }
        case 2: { final String text=((EditText) second).getText().toString().trim(); final OnFinishedCallback listener=(OnFinishedCallback) third; AppUtils.submitAuth((MainActivity) first,text,listener); return; }
        // The current dialog is closed before the editor opens. A reload task is passed only when
        // the activity is a MainActivity; otherwise the task is null.
        case 3: { ((Dialog) first).dismiss(); final Activity activity=(Activity) second; final MainActivityTask task=activity instanceof MainActivity?((MainActivity) activity).reloadAction:null; ListScreens.showListEditor(activity,(JSONObject) third,task); return; }
        // Asks for confirmation first. The positive button hands this listener to
        // ClickActionListener.
        case 4: new AlertDialog.Builder(((FollowListRenderer) third).activity).setTitle("Takipçi çıkarılsın mı?").setMessage(((JSONObject) first).optString("ad")+" takipçilerinden çıkarılacak. Ona bildirim gitmez.").setNegativeButton("Vazgeç",null).setPositiveButton("Çıkar",new ClickActionListener(3,this)).show(); return;
        // Resets the static page index to 1 before the page is shown, so the flow continues from
        // that point.
        case 5: { OnboardingPages.currentPage=1; final OnboardingCallback callback=(OnboardingCallback) third; OnboardingPages.showPage((MainActivity) first,(FrameLayout) second,4,callback); return; }
        // A wait dialog that cannot be cancelled stays up while TaskRunnable kind 18 runs on its
        // own thread. It receives the dialog and a DispatchRunnable that wraps this listener.
        case 6: { final DispatchRunnable callback=new DispatchRunnable(0,this); final Activity activity=(Activity) first; final Dialog dialog=new AlertDialog.Builder(activity).setMessage("Reklam hazırlanıyor…").setCancelable(false).create(); dialog.show(); AppUtils.runAfterConsent(activity,null); new Thread(new TaskRunnable(activity,dialog,callback,18)).start(); return; }
        case 7: { final Activity activity=(Activity) first; final JSONObject card=(JSONObject) second; CardUi.showCardDialog((MainActivityTask) third,activity,card); return; }
        // "yakin" is set to true and third becomes AppUtils.pendingAction before any permission
        // check. If fine location is granted but background location is not, only the hint appears
        // and the action stays pending. If both are granted, alerts are refreshed and the action
        // runs once; the static field is cleared before the action runs. Without fine location,
        // the branch asks for fine and coarse location, plus notifications on API 33 and later,
        // with request code 41, and records "konumSoruldu".
        default: { ((AlertDialog) first).dismiss(); final Activity activity=(Activity) second; CardRepository.getPrefs(activity).edit().putBoolean("yakin",true).apply(); AppUtils.pendingAction=(Runnable) third; if(activity.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION")==PackageManager.PERMISSION_GRANTED){if(!AppUtils.hasBackgroundLocation(activity)) AppUtils.showBackgroundLocationHint(activity); else{AppUtils.refreshProximityAlerts(activity); final Runnable pending=AppUtils.pendingAction; if(pending!=null){AppUtils.pendingAction=null;pending.run();}}} else{ final ArrayList<String> permissions=new ArrayList<>(); permissions.add("android.permission.ACCESS_FINE_LOCATION"); permissions.add("android.permission.ACCESS_COARSE_LOCATION"); if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU) permissions.add("android.permission.POST_NOTIFICATIONS"); activity.getSharedPreferences("alribex",Context.MODE_PRIVATE).edit().putBoolean("konumSoruldu",true).apply(); activity.requestPermissions(permissions.toArray(new String[0]),41);} }
    }}
}
