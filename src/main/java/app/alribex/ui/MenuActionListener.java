/*
 * Dispatches taps on menu and screen buttons by action code. Some open dialogs or screens on the
 * activity, some start intents, and some change preferences before calling renderScreen. Case 6
 * reopens the consent form through the consent client, or retries the consent info update once.
 * Several actions lead to the same call: 3, 16, 21 and 22 show the premium dialog; 12, 15 and 20
 * show the add-post dialog; 5 and 13 share the same invitation text.
 */
package app.alribex.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.alribex.MainActivity;

import com.google.android.gms.internal.consent_sdk.C0_2;
import com.google.android.gms.internal.consent_sdk.D_2;
import com.google.android.gms.internal.consent_sdk.E_2;
import com.google.android.gms.internal.consent_sdk.Z0_2;
import com.google.android.gms.internal.consent_sdk.b_2;
import com.google.android.gms.internal.consent_sdk.d3;
import com.google.android.gms.internal.consent_sdk.h_2;
import com.google.android.gms.internal.consent_sdk.k_2;
import com.google.android.gms.internal.consent_sdk.m_2;
import com.google.android.gms.internal.consent_sdk.o_2;

import consentrequest.ConsentRequestSettings;
import app.alribex.work.TaskRunnable;

public final class MenuActionListener implements View.OnClickListener {
    public final int action;
    public final MainActivity activity;

    public MenuActionListener(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                // The true flag is passed on to the version check unchanged.
                AppUtils.checkAppVersion(activity, true);
                break;
            case 1:
                // An empty ownerPid means there is no signed-in profile, so cases 1, 8, 9 and 10
                // do nothing.
                if (!ListScreens.ownerPid.isEmpty()) {
                    ListScreens.shareProfile(activity, CardRepository.getDisplayName(activity), ListScreens.ownerPid, true);
                    break;
                }
                break;
            case 2:
                // Builds a full-screen dialog with a header row (title and ✕) and a list area that
                // holds a ProgressBar until TaskRunner job 8 fills it in the background.
                LinearLayout userShell = new LinearLayout(activity);
                userShell.setOrientation(LinearLayout.VERTICAL);
                userShell.setBackgroundColor(CardUi.paleBgColor);
                CardUi.applyInsetPadding(userShell, true);
                Dialog userDialog = ListScreens.createFullScreenDialog(activity, userShell);

                LinearLayout userHeader = new LinearLayout(activity);
                userHeader.setGravity(Gravity.CENTER_VERTICAL);
                userHeader.setPadding(CardUi.dp(activity, 18), CardUi.dp(activity, 14), CardUi.dp(activity, 12), CardUi.dp(activity, 8));
                TextView userTitle = ListScreens.createTextView(activity, "👥 Kullanıcılar", 24, 900, CardUi.darkColor);
                // Weight 1 with width 0 lets the title take all free width and pushes ✕ to the
                // right edge.
                userHeader.addView(userTitle, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

                TextView userClose = ListScreens.createTextView(activity, "✕", 22, 900, CardUi.mutedColor);
                userClose.setPadding(CardUi.dp(activity, 12), CardUi.dp(activity, 4), CardUi.dp(activity, 12), CardUi.dp(activity, 4));
                userClose.setOnClickListener(new DismissClickListener(userDialog, 4));

                userHeader.addView(userClose);
                userShell.addView(userHeader);

                LinearLayout userList = new LinearLayout(activity);
                userList.setOrientation(LinearLayout.VERTICAL);
                userList.setGravity(Gravity.CENTER_HORIZONTAL);
                userList.addView(new ProgressBar(activity));
                // Height 0 with weight 1 makes the list fill the space left under the header.
                userShell.addView(userList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

                // The dialog is shown before the background job starts, so the spinner is visible
                // while data loads.
                userDialog.show();
                ListScreens.runInBackground(new TaskRunner(activity, userList, 8, false));
                break;
            case 3:
                CardUi.showPremiumDialog(activity);
                break;
            case 4:
                try {
                    // Opens the store's subscription page for this package. If no app can open it,
                    // a short alert is shown instead.
                    activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/account/subscriptions?sku=alribex_premium&package=" + activity.getPackageName())));
                } catch (Exception e) {
                    new AlertDialog.Builder(activity).setMessage("Play Store açılamadı.").setPositiveButton("Tamam", null).show();
                }
                break;
            case 5:
                Intent shareIntent = new Intent("android.intent.action.SEND");
                shareIntent.setType("text/plain");
                shareIntent.putExtra("android.intent.extra.TEXT", "Kaydetti\u011fin g\u00f6nderileri tarif, mekan ve \u00fcr\u00fcn kart\u0131na \u00e7eviren Notava'y\u0131 dene: https://notava.example");
                Intent chooser = Intent.createChooser(shareIntent, "Payla\u015f");
                activity.startActivity(chooser);
                break;
            case 6:
                EmptyCallback onErr = new EmptyCallback();
                // Every exit of case 6 posts onErr, an EmptyCallback, with its own code: 0 when
                // there is no consent information, 2 when b() is 2, 3 when there is no consent form,
                // and 1 before the retry attempt.
                o_2 formHolder = (o_2) ((d3) b_2.p(activity).e).c();
                E_2.a();
                Z0_2 consentInfo = (Z0_2) ((d3) b_2.p(activity).h).c();

                if (consentInfo == null) {
                    E_2.a.post(new m_2(onErr, 0));
                    break;
                }
                // The form path is taken when consentInfo.c.c holds a value or b() is 2, but b()
                // equal to 2 only posts code 2.
                if (consentInfo.c.c.get() != null || consentInfo.b() == 2) {
                    if (consentInfo.b() == 2) {
                        E_2.a.post(new m_2(onErr, 2));
                        break;
                    }
                    k_2 consentForm = (k_2) formHolder.d.get();
                    if (consentForm == null) {
                        E_2.a.post(new m_2(onErr, 3));
                    } else {
                        // Shows the form with onErr as its callback, then runs h_2 job 1 on the
                        // holder's executor b.
                        consentForm.a(activity, onErr);
                        h_2 flow = new h_2(1, formHolder);
                        formHolder.b.execute(flow);
                    }
                    break;
                }

                E_2.a.post(new m_2(onErr, 1));
                // Retries the consent information update once, unless a retry is already running
                if (consentInfo.c()) {
                    boolean attempted;
                    synchronized (consentInfo.e) {
                        // h is read and written under the consentInfo.e lock. It is set to true
                        // before the task is submitted, so a second tap finds it set and goes to
                        // the warning.
                        attempted = consentInfo.h;
                    }
                    if (!attempted) {
                        synchronized (consentInfo.e) {
                            consentInfo.h = true;
                        }
                        ConsentRequestSettings requestSettings = consentInfo.i;
                        C0_2 onConsentInfoUpdateSuccess =
                                new C0_2(consentInfo);
                        C0_2 onConsentInfoUpdateFailure =
                                new C0_2(consentInfo);
                        b_2 consentClient = consentInfo.b;
                        app.task.TaskRunnable updateTask = new app.task.TaskRunnable(consentClient, activity, requestSettings, onConsentInfoUpdateSuccess, onConsentInfoUpdateFailure, 5, false);
                        ((D_2) consentClient.c).execute(updateTask);
                        break;
                    }
                }
                // Reached when the update was never called or a retry is already running. Both
                // flags are logged so the cause is visible.
                boolean updateCalled = consentInfo.c();
                boolean attempted;
                synchronized (consentInfo.e) {
                    attempted = consentInfo.h;
                }
                Log.w(
                        "UserMessagingPlatform",
                        "Retry request is not executed. consentInfoUpdateHasBeenCalled=" + updateCalled + ", retryRequestIsInProgress=" + attempted);
                break;
            case 7:
                try {
                    activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://notava.example/gizlilik")));
                } catch (Exception ignored) {
                }
                break;
            case 8:
                if (!ListScreens.ownerPid.isEmpty()) {
                    ListScreens.showFollowersDialog(activity, ListScreens.ownerPid, "takipci");
                    break;
                }
                break;
            case 9:
                if (!ListScreens.ownerPid.isEmpty()) {
                    ListScreens.showFollowersDialog(activity, ListScreens.ownerPid, "takip");
                    break;
                }
                break;
            case 10:
                if (!ListScreens.ownerPid.isEmpty()) {
                    ListScreens.showProfileLoading(activity, ListScreens.ownerPid);
                    break;
                }
                break;
            case 11:
                // Switches the stored tab before re-rendering, so renderScreen draws the list tab.
                activity.currentTab = "liste";
                activity.renderScreen();
                break;
            case 12:
                activity.showAddPostDialog();
                break;
            case 13:
                Context context = activity;
                Intent appShareIntent = new Intent("android.intent.action.SEND");
                appShareIntent.setType("text/plain");
                appShareIntent.putExtra("android.intent.extra.TEXT", "Kaydetti\u011fin g\u00f6nderileri tarif, mekan ve \u00fcr\u00fcn kart\u0131na \u00e7eviren Notava'y\u0131 dene: https://notava.example");
                Intent shareChooser = Intent.createChooser(appShareIntent, "Payla\u015f");
                context.startActivity(shareChooser);
                break;
            case 14:
                activity.showProfileScreen();
                break;
            case 15:
                activity.showAddPostDialog();
                break;
            case 16:
                CardUi.showPremiumDialog(activity);
                break;
            case 17:
                // The flag is saved before renderScreen, so the redraw reads the new value.
                CardRepository.getPrefs(activity).edit().putBoolean("nedirGizli", true).apply();
                activity.renderScreen();
                break;
            case 18:
                // The location permission dialog receives a TaskRunnable carrying action 19 and
                // this listener.
                TaskRunnable task = new TaskRunnable(19, this);
                AppUtils.showLocationPermissionDialog(activity, task);
                break;
            case 19:
                // Without a token the user is sent to the start screen, and the list editor opens
                // only when signed in.
                if (CardRepository.getToken(activity).isEmpty()) {
                    activity.routeToStartScreen();
                } else {
                    ListScreens.showListEditor(activity, null, new TaskRunnable(20, this));
                }
                break;
            case 20:
                activity.showAddPostDialog();
                break;
            case 21:
                CardUi.showPremiumDialog(activity);
                break;
            case 22:
                CardUi.showPremiumDialog(activity);
                break;
            default:
                // Saves "yakin" as true, then shows a toast telling the user to pick "Allow all
                // the time" under Permissions > Location and come back. It then opens this app's
                // system settings page. FLAG_ACTIVITY_NEW_TASK starts that page as its own task,
                // and a failure to open it is ignored.
                CardRepository.getPrefs(activity).edit().putBoolean("yakin", true).apply();
                Toast.makeText(activity, "\u0130zinler > Konum > \"Her zaman izin ver\" se\u00e7, sonra Notava'ya d\u00f6n.", Toast.LENGTH_LONG).show();
                Intent settingsIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + activity.getPackageName()));
                settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    activity.startActivity(settingsIntent);
                } catch (Exception ignored) {
                }
                break;
        }
    }
}
