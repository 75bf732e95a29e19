/*
 * Hosts the app's main screen and decides at start whether to show the swipeable intro, the
 * sign-in screen, the email-verification step or the card home. The home is rebuilt from scratch
 * by renderScreen each time, using the local JSON files and the private "alribex" preferences. The
 * public fields currentTab, currentFeed and searchQuery choose what gets drawn, and the listeners
 * built here all receive this activity. buildMainLayout must have created contentLayout and
 * bottomBar first, because every render path does nothing while contentLayout is null. onResume
 * starts background threads and throttled syncs, reads deep links and card extras from the current
 * intent, and applies the consent and premium handling.
 */
package app.alribex;

import app.alribex.tasks.ActionRunnable;
import app.alribex.tasks.BackgroundTask;
import app.alribex.tasks.TaskRunnable;

import app.alribex.ui.AppUtils;
import app.alribex.ui.CardRepository;
import app.alribex.ui.CardUi;
import app.alribex.ui.CheckChangeListener;
import app.alribex.ui.DialogButtonListener;
import app.alribex.ui.DialogClickListener;
import app.alribex.ui.AccountActionClickListener;
import app.alribex.ui.DiscoverLoader;
import app.alribex.ui.GestureFrameLayout;
import app.alribex.ui.HttpClient;
import app.alribex.ui.ListScreens;
import app.alribex.ui.MainActivityCallback;
import app.alribex.ui.MainActivityStringSetter;
import app.alribex.ui.MainActivityTask;
import app.alribex.ui.MenuActionListener;
import app.alribex.ui.OnboardingCallback;
import app.alribex.ui.OnboardingPages;
import app.alribex.ui.WordmarkView;
import app.alribex.ui.SearchEditorActionListener;
import app.alribex.ui.ShareListClickListener;
import app.alribex.ui.SwipeListener;
import app.alribex.ui.TextSelectListener;
import app.alribex.ui.UiHelper;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.internal.ads.Vd;
import com.google.android.gms.internal.consent_sdk.Z0_2;
import com.google.android.gms.internal.consent_sdk.b_2;
import com.google.android.gms.internal.consent_sdk.d3;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The views here are built in code rather than from XML layouts. The annotation covers the
 * deprecated platform calls the class makes, such as setSystemUiVisibility, setStatusBarColor and
 * onBackPressed.
 */
@SuppressWarnings("deprecation")
public class MainActivity extends Activity {
    /**
     * Static, so it outlives a recreated activity for the life of the process. Once set to true in
     * onResume it is never reset in this class, so that sync thread starts at most once per
     * process.
     */
    public static boolean syncStarted;
    /**
     * A null value means the main layout is not on screen, which happens during onboarding,
     * sign-in or verification. routeToStartScreen clears it, and renderScreen, checkDeepLink,
     * maybeAskNearbyPermission and onBackPressed all check it before touching the home UI.
     */
    public LinearLayout contentLayout;
    /**
     * The bottom bar is rebuilt on every renderScreen. It holds two weighted tab buttons with a
     * fixed 62 dp round "+" button between them.
     */
    public LinearLayout bottomBar;
    /**
     * Read in onActivityResult as the text paired with the returned Uri for request code 7.
     * handleSharedLink then receives it as sharedText.
     */
    public String pendingLink;
    /**
     * Takes one of the keys "tum", "mekan", "tarif", "urun", "liste" or "kesfet". "kesfet"
     * switches renderScreen to the community feed, and every other key filters the local card list
     * or shows the shopping list. "tum" is the home state that the back button returns to.
     */
    public String currentTab = "tum";
    /**
     * One shared instance, passed as the callback to card dialogs, card views, the score-sync
     * thread and the consent hook. All of them therefore receive the same object rather than a new
     * one each time.
     */
    public final MainActivityTask reloadAction = new MainActivityTask(this, 2);
    /**
     * Takes one of the chip keys "populer", "takip", "yeni" or "benim". renderScreen changes it to
     * "takip" once, on the first explore visit, if any followed ids exist.
     */
    public String currentFeed = "populer";
    /**
     * Prefilled into the explore search box and sent to DiscoverLoader with the feed. It keeps its
     * value when the user switches tabs.
     */
    public String searchQuery = "";
    /**
     * Every explore render pre-increments this counter and passes the new value to that render's
     * DiscoverLoader. A load started by an earlier render therefore always carries a smaller
     * number than the current counter.
     */
    public int requestCounter = 0;
    /**
     * Guards the one-time feed choice in renderScreen. It is set true on the first explore render
     * and never cleared here, so later visits keep whatever feed the user picked.
     */
    public boolean feedLoaded = false;

    /**
     * No view is set up here. routeToStartScreen picks the first screen, and onResume, which
     * follows, does the first render and the deep-link check.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        routeToStartScreen();
    }

    /**
     * Replacing the stored intent lets the checkDeepLink call in the following onResume read the
     * new link or "kart" extra instead of the one that first launched the activity.
     */
    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    /**
     * Runs on every return to the foreground, so each step below is either cheap, guarded by the
     * signed-in token, or throttled by a stored timestamp. The order matters: rendering comes
     * before checkDeepLink and maybeAskNearbyPermission, because both need contentLayout.
     */
    @Override
    public final void onResume() {
        super.onResume();
        // If the token became empty while the home layout is showing, the start screen is rebuilt
        // and every sync below is skipped, since they all expect a signed-in user.
        if (contentLayout != null && CardRepository.getToken(this).isEmpty()) {
            routeToStartScreen();
            return;
        }
        // This does nothing while contentLayout is null, for example during onboarding or sign-in,
        // so it is safe to call unconditionally.
        renderScreen();
        if (!syncStarted) {
            syncStarted = true;
            new Thread(new MainActivityTask(this, 1)).start();
        }
        // This callback is only handed to the ActionRunnable below, which runs on its own thread
        // and only when a token exists.
        final MainActivityTask afterProfileCheck = new MainActivityTask(this, 6);
        if (!CardRepository.getToken(this).isEmpty()) {
            new Thread(new ActionRunnable(13, this, afterProfileCheck)).start();
        }
        // Any Throwable from the account step is swallowed, so a failure there cannot stop the
        // background work, deep-link handling and syncs that follow.
        try {
            final MainActivityCallback accountCallback = new MainActivityCallback(this);
            if (!CardRepository.getToken(this).isEmpty()) {
                // The static UiHelper.currentActivity is assigned before runIfLoggedIn is called,
                // so that work started by that call can find this activity.
                UiHelper.currentActivity = this;
                UiHelper.runIfLoggedIn(this, new ActionRunnable(25, this, accountCallback), null);
            }
        } catch (Throwable ignored) { }
        startBackgroundWork();
        // Proximity alerts are refreshed only when the "yakin" preference is on. The same flag
        // feeds bgMissing in the profile screen.
        if (getSharedPreferences("alribex", MODE_PRIVATE).getBoolean("yakin", false)) AppUtils.refreshProximityAlerts(this);
        // This runs after renderScreen so that contentLayout is set. A link or "kart" extra that
        // arrives while onboarding or sign-in is showing is left on the intent and handled on a
        // later resume.
        checkDeepLink();
        maybeAskNearbyPermission();
        // Bildirimleri en erken 90 sn'de bir ya da bekleyen bildirim varsa yokla
        if (!CardRepository.getToken(this).isEmpty() && (System.currentTimeMillis() - ListScreens.lastNotificationCheck >= 90000L
                || getSharedPreferences("alribex", MODE_PRIVATE).contains("bekleyenBildirim"))) {
            // The timestamp is recorded before the check starts, so even a failed check waits
            // another 90000 ms (90 s) unless "bekleyenBildirim" is present. The value lives in a
            // static field, so it resets when the process restarts.
            ListScreens.lastNotificationCheck = System.currentTimeMillis();
            ListScreens.runInBackground(new MainActivityTask(this, 0));
        }
        // Puan eşitlemesi en erken 20 dakikada bir
        if (!CardRepository.getToken(this).isEmpty()) {
            // The last score sync time is stored in preferences, so the 1200000 ms (20 minute) gap
            // holds across restarts. For example, if the last sync was 1000000 ms ago, 1000000 <
            // 1200000 and the sync is skipped. A missing key reads as 0, so the first run always
            // syncs.
            long lastScoreSync = getSharedPreferences("alribex", MODE_PRIVATE).getLong("puanZaman", 0L);
            if (System.currentTimeMillis() - lastScoreSync >= 1200000L) {
                // The new time is written before the thread starts. A sync that fails is therefore
                // not retried until another 20 minutes have passed.
                getSharedPreferences("alribex", MODE_PRIVATE).edit().putLong("puanZaman", System.currentTimeMillis()).apply();
                new Thread(new ActionRunnable(29, this, reloadAction)).start();
            }
        }
        AppUtils.checkAppVersion(this, false);
        // Runs only until AppUtils.consentReady becomes true. The shared reloadAction is passed as
        // the callback.
        if (!AppUtils.consentReady) AppUtils.runAfterConsent(this, reloadAction);
        // For premium users, any held AppUtils.nativeAd gets its e() call and the static field is
        // set to null, so later screens cannot pick up that object.
        if (getSharedPreferences("alribex", MODE_PRIVATE).getBoolean("premium", false)) {
            Vd nativeAd = AppUtils.nativeAd;
            if (nativeAd != null) { nativeAd.e(); AppUtils.nativeAd = null; }
        }
    }
    /**
     * Passes the request code to AppUtils and then redraws, so views that depend on permission
     * state, such as the nearby card, show the new state.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
        AppUtils.onPermissionResult(this, requestCode);
        renderScreen();
    }

    /**
     * Both branches require RESULT_OK, a non-null intent and a non-null Uri. Code 7 sends the Uri
     * to handleSharedLink together with pendingLink. Code 8 hands the Uri to a TaskRunnable on a
     * new thread, with its own callback.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 7 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            handleSharedLink(data.getData(), pendingLink);
        }
        if (requestCode == 8 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            final Uri imageUri = data.getData();
            final MainActivityTask afterPhotoSaved = new MainActivityTask(this, 3);
            new Thread(new TaskRunnable(this, imageUri, afterPhotoSaved, 10)).start();
        }
    }

    /**
     * Back from any tab other than "tum" returns to "tum" and redraws instead of leaving the
     * activity. During onboarding or sign-in contentLayout is null, so the default behaviour
     * applies.
     */
    @Override
    public final void onBackPressed() {
        if (!currentTab.equals("tum") && contentLayout != null) {
            currentTab = "tum"; renderScreen(); return;
        }
        super.onBackPressed();
    }

    /**
     * Clearing contentLayout first makes every home-render path idle until buildMainLayout runs
     * again. The checks go in order: the intro is shown while "tanitim" is false, the sign-in
     * screen while the token is empty, and verification while "dogrulandi" is false. "dogrulandi"
     * defaults to true, so a missing key counts as verified. buildMainLayout does not render by
     * itself; the caller's later renderScreen fills it.
     */
    public final void routeToStartScreen() {
        contentLayout = null;
        if (!getSharedPreferences("alribex", MODE_PRIVATE).getBoolean("tanitim", false)) {
            // Tanıtım sayfaları (kaydırmayla ilerler)
            OnboardingCallback onboardingDone = new OnboardingCallback(this);
            // SwipeListener needs the frame, but the frame needs the detector that wraps the
            // listener. The one-element array breaks that cycle: it goes to the listener empty and
            // is filled once the frame exists.
            FrameLayout[] pageHolder = new FrameLayout[1];
            GestureDetector swipeDetector = new GestureDetector(this, new SwipeListener(this, pageHolder, onboardingDone));
            GestureFrameLayout pageFrame = new GestureFrameLayout(this, swipeDetector);
            pageHolder[0] = pageFrame;
            setContentView(pageFrame);
            // The static page index is reset so the intro always starts at the first page, even if
            // an earlier pass through it stopped partway.
            OnboardingPages.currentPage = 0;
            OnboardingPages.showPage(this, pageFrame, 0, onboardingDone);
            return;
        }
        if (CardRepository.getToken(this).isEmpty()) UiHelper.showAuthScreen(this, false, new MainActivityCallback(this));
        else if (!getSharedPreferences("alribex", MODE_PRIVATE).getBoolean("dogrulandi", true)) AppUtils.showEmailVerification(this, new OnboardingCallback(this));
        else buildMainLayout();
    }
    private void checkDeepLink() {
        Uri payloadUri = getIntent() == null ? null : getIntent().getData();
        if (payloadUri != null && contentLayout != null) {
            String linkPath = ("alribex".equals(payloadUri.getScheme()) ? payloadUri.getHost() + payloadUri.getPath() : payloadUri.getPath()) + "";
            Matcher listLink = Pattern.compile("(?:^|/)l/([0-9a-f]{10})").matcher(linkPath);
            // The data is cleared before matching, even when nothing matches, so the same link is
            // not handled again on the next onResume. List links with 10 hex characters are tried
            // before "u/" links with 8, and the first match returns, which also skips the "kart"
            // extra.
            getIntent().setData(null);
            if (listLink.find()) { ListScreens.showListLoading(this, listLink.group(1)); return; }
            Matcher profileLink = Pattern.compile("(?:^|/)u/([0-9a-f]{8})").matcher(linkPath);
            if (profileLink.find()) { ListScreens.showProfileLoading(this, profileLink.group(1)); return; }
        }
        // A card id passed as the "kart" extra opens that card's dialog. The extra is removed
        // first so it fires only once, and an id not found in the local cards is dropped without
        // any message.
        String cardId = getIntent() == null ? null : getIntent().getStringExtra("kart");
        if (cardId != null && contentLayout != null) {
            getIntent().removeExtra("kart");
            JSONObject openedCard = CardRepository.findCardById(this, cardId);
            if (openedCard != null) CardUi.showCardDialog(reloadAction, this, openedCard);
        }
    }
    /**
     * Asks about nearby alerts at most twice, and only while they are off. The first time is the
     * first home visit, through "yakinSoruldu". The second comes once a "mekan" card exists,
     * through "yakinSoruldu2". The flag is saved before the prompt is posted 600 ms later, so a
     * quick second onResume cannot queue it twice.
     */
    public final void maybeAskNearbyPermission() {
        if (contentLayout != null && !AppUtils.isProximityEnabled(this)) {
            SharedPreferences prefs = getSharedPreferences("alribex", MODE_PRIVATE);
            boolean hasPlace = false; JSONArray cards = CardRepository.readJsonFile(this, "kartlar.json");
            // The loop stops at the first card whose "tur" is "mekan". A null entry counts as an
            // empty type, not a place.
            for (int k = 0; k < cards.length() && !hasPlace; k++) hasPlace = "mekan".equals(cards.optJSONObject(k) == null ? "" : cards.optJSONObject(k).optString("tur"));
            String askedKey = !prefs.getBoolean("yakinSoruldu", false) ? "yakinSoruldu" : (hasPlace && !prefs.getBoolean("yakinSoruldu2", false) ? "yakinSoruldu2" : null);
            if (askedKey != null) {
                prefs.edit().putBoolean(askedKey, true).apply();
                contentLayout.postDelayed(new MainActivityTask(this, 5), 600L);
            }
        }
    }
    /**
     * A new thread is started on every call, and onResume calls this on every resume, so the task
     * it runs is not limited to one run.
     */
    public final void startBackgroundWork() {
        new Thread(new MainActivityTask(this, 4)).start();
    }

    /**
     * There are three cases. With no Uri and no URL found in the text, a toast is shown. With no
     * Uri but a URL in the text, the text is relayed to ShareActivity as a text/plain ACTION_SEND.
     * With a Uri, a waiting dialog is shown and BackgroundTask gets the text, the Uri and the
     * dialog; nothing in this method dismisses it.
     */
    public final void handleSharedLink(Uri sharedUri, String sharedText) {
        if (sharedUri == null && HttpClient.extractUrl(sharedText) == null) {
            Toast.makeText(this, "Geçerli bir link bulunamadı", Toast.LENGTH_LONG).show();
            return;
        }
        if (sharedUri == null) {
            Intent relay = new Intent(this, ShareActivity.class);
            relay.setAction(Intent.ACTION_SEND); relay.setType("text/plain"); relay.putExtra(Intent.EXTRA_TEXT, sharedText);
            startActivity(relay);
            return;
        }
        // setCancelable(false) means the dialog cannot be closed with the back button or an
        // outside tap.
        AlertDialog waiting = new AlertDialog.Builder(this).setMessage("Gönderi inceleniyor… (10–40 sn sürebilir)").setCancelable(false).show();
        new Thread(new BackgroundTask(this, sharedText, sharedUri, waiting, 6, false)).start();
    }

    /**
     * Builds a centered, muted, bold message with 16 dp side padding and 30 dp vertical padding,
     * for callers to add to a layout.
     */
    public final TextView createMessageView(String text) {
        TextView messageView = CardUi.createTextView(this, text, 15, false, CardUi.mutedColor);
        messageView.setTypeface(CardUi.loadTypeface(this, 700));
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(CardUi.dp(this, 16), CardUi.dp(this, 30), CardUi.dp(this, 16), CardUi.dp(this, 30));
        return messageView;
    }

    /**
     * Builds the profile sheet as a scrolling column inside an AlertDialog that is created last.
     * Listeners made earlier receive the profileDialog array and can reach the dialog only once
     * index 0 is filled when the sheet is shown. Rows depend on the token, the premium flag, the
     * "kalan" quota, cost stats, an admin plan, "playAbone" and location permission state.
     */
    public final void showProfileScreen() {
        final MainActivityTask routeToStart = new MainActivityTask(this, 7);

        ScrollView page = new ScrollView(this);
        LinearLayout column = new LinearLayout(this); column.setOrientation(LinearLayout.VERTICAL); column.setGravity(Gravity.CENTER_HORIZONTAL);
        column.setPadding(CardUi.dp(this, 22), CardUi.dp(this, 24), CardUi.dp(this, 22), CardUi.dp(this, 12)); page.addView(column);
        // Kendi kullanıcı adından başlığı al
        final String displayName = CardRepository.getDisplayName(this);
        // The Turkish locale makes the initial uppercase correctly for Turkish names: for "ipek"
        // the result is "İ", with a dot, rather than "I". An empty name shows an emoji instead.
        String initial = displayName.isEmpty() ? "🙂" : displayName.substring(0, 1).toUpperCase(new Locale("tr"));
        final TextView avatar = CardUi.createTextView(this, initial, 34, false, Color.WHITE);
        avatar.setTypeface(CardUi.loadTypeface(this, 900)); avatar.setGravity(Gravity.CENTER);
        GradientDrawable avatarBg = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{CardUi.accentColor, CardUi.pinkColor}); avatarBg.setShape(GradientDrawable.OVAL);
        avatar.setBackground(avatarBg);
        final AlertDialog[] profileDialog = new AlertDialog[1];
        // Gerçek profil fotoğrafı varsa göster
        Bitmap avatarImg = UiHelper.loadCircularProfileImage(this, CardUi.dp(this, 96));
        // A saved circular photo at 96 dp takes the place of the 84 dp gradient initial. The photo
        // button's label changes to match.
        if (avatarImg != null) {
            ImageView photo = new ImageView(this);
            photo.setImageBitmap(avatarImg);
            column.addView(photo, new LinearLayout.LayoutParams(CardUi.dp(this, 96), CardUi.dp(this, 96)));
        } else {
            column.addView(avatar, new LinearLayout.LayoutParams(CardUi.dp(this, 84), CardUi.dp(this, 84)));
        }
        TextView photoButton = CardUi.createTextView(this,
                avatarImg != null ? "📷 Fotoğrafı değiştir" : "📷 Fotoğraf seç",
                14, true, CardUi.accentColor);
        photoButton.setTypeface(CardUi.loadTypeface(this, 900));
        photoButton.setPadding(CardUi.dp(this, 12), CardUi.dp(this, 8), CardUi.dp(this, 12), CardUi.dp(this, 2));
        photoButton.setOnClickListener(new DialogButtonListener(profileDialog, this, 1));
        column.addView(photoButton);
        TextView name = CardUi.createTextView(this, displayName.isEmpty() ? "Profilim" : displayName, 22, false, CardUi.darkColor);
        name.setTypeface(CardUi.loadTypeface(this, 900)); name.setPadding(0, CardUi.dp(this, 10), 0, 0); column.addView(name);
        column.addView(CardUi.createTextView(this, CardRepository.getEmail(this), 14, false, CardUi.mutedColor));
        // Sosyal istatistikler (giriş yapmış kullanıcı için)
        if (!CardRepository.getToken(this).isEmpty()) {
            LinearLayout socialCard = new LinearLayout(this); socialCard.setOrientation(LinearLayout.VERTICAL);
            socialCard.setPadding(CardUi.dp(this, 10), CardUi.dp(this, 14), CardUi.dp(this, 10), CardUi.dp(this, 14));
            socialCard.setBackground(ListScreens.createGradientDrawable(
                    CardUi.dp(this, 22), CardUi.accentColor, Color.rgb(176, 108, 255), CardUi.pinkColor));
            LinearLayout row = new LinearLayout(this);
            View followerCountView = ListScreens.createStatBox(this, row, "…", "takipçi");
            View followingCountView = ListScreens.createStatBox(this, row, "…", "takip");
            View listCountView = ListScreens.createStatBox(this, row, "…", "liste");
            socialCard.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // Herkese açık profil linki
            TextView shareProfile = ListScreens.createTextView(this, "🔗 Profil linkimi paylaş", 15, 900, CardUi.accentColor);
            shareProfile.setGravity(Gravity.CENTER); shareProfile.setBackground(CardUi.createRoundedBackground(CardUi.dp(this, 20), Color.WHITE, 0));
            shareProfile.setPadding(CardUi.dp(this, 12), CardUi.dp(this, 10), CardUi.dp(this, 12), CardUi.dp(this, 10));
            ViewGroup.MarginLayoutParams shareParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            shareParams.setMargins(CardUi.dp(this, 14), CardUi.dp(this, 12), CardUi.dp(this, 14), 0); socialCard.addView(shareProfile, shareParams);
            TextView growHint = ListScreens.createTextView(this,
                    "Takipçin arttıkça listelerin Keşfet'te daha çok görünür", 12, 700, Color.WHITE);
            growHint.setGravity(Gravity.CENTER); growHint.setPadding(0, CardUi.dp(this, 8), 0, 0); socialCard.addView(growHint);
            LinearLayout.LayoutParams socialParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            socialParams.topMargin = CardUi.dp(this, 16); column.addView(socialCard, socialParams);
            // Sayı kutularına tıklama
            ((View) followerCountView.getParent()).setOnClickListener(new MenuActionListener(this, 8));
            ((View) followingCountView.getParent()).setOnClickListener(new MenuActionListener(this, 9));
            ((View) listCountView.getParent()).setOnClickListener(new MenuActionListener(this, 10));
            shareProfile.setOnClickListener(new MenuActionListener(this, 1));
            new Thread(new BackgroundTask(this, followerCountView, followingCountView, listCountView, 4)).start();
        }
        LinearLayout planCard = new LinearLayout(this); planCard.setOrientation(LinearLayout.VERTICAL);
        planCard.setPadding(CardUi.dp(this, 16), CardUi.dp(this, 14), CardUi.dp(this, 16), CardUi.dp(this, 14));
        planCard.setBackground(CardUi.createRoundedBackground(CardUi.dp(this, 18), CardUi.lightBgColor, 0));
        LinearLayout.LayoutParams planParams = new LinearLayout.LayoutParams(-1, -2); planParams.topMargin = CardUi.dp(this, 18);
        boolean isPremium = getSharedPreferences("alribex", MODE_PRIVATE).getBoolean("premium", false);
        // -1 is the default when nothing is saved, and it is shown as the full 20. For example, a
        // saved 7 gives "7 / 20 ücretsiz kart kaldı", and no saved value gives "20 / 20".
        int remainingCards = getSharedPreferences("alribex", MODE_PRIVATE).getInt("kalan", -1);
        planCard.addView(CardUi.createTextView(this, isPremium ? "✨ Alribex Premium" : "Ücretsiz plan", 16, true, CardUi.accentColor));
        String planDetail = isPremium
                ? (CardRepository.getPlan(this).isEmpty() ? "Sınırsız kart" : CardRepository.getPlan(this))
                : ((remainingCards < 0 ? 20 : remainingCards) + " / 20 ücretsiz kart kaldı");
        planCard.addView(CardUi.createTextView(this, planDetail, 14, false, CardUi.darkColor));
        if (!isPremium) {
            LinearLayout quotaLine = new LinearLayout(this); quotaLine.setBackground(CardUi.createRoundedBackground(CardUi.dp(this, 5), 0xFFFFFFFF, 0));
            View fillLine = new View(this); fillLine.setBackground(CardUi.createAccentGradient(this));
            if (remainingCards < 0) remainingCards = 20;
            // The bar is two weighted children: the filled part weighs the remaining count and the
            // empty part weighs 20 minus it. With 5 left the weights are 5 and 15, so a quarter is
            // filled. Math.max keeps each weight at least 0.001, so 0 left gives 0.001 and 20, and
            // a count above 20 makes the empty weight 0.001 instead of negative.
            quotaLine.addView(fillLine, new LinearLayout.LayoutParams(0, CardUi.dp(this, 10), Math.max(0.001f, remainingCards)));
            quotaLine.addView(new View(this), new LinearLayout.LayoutParams(0, CardUi.dp(this, 10), Math.max(0.001f, 20 - remainingCards)));
            LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(-1, CardUi.dp(this, 10)); lineParams.topMargin = CardUi.dp(this, 8); planCard.addView(quotaLine, lineParams);
        }
        column.addView(planCard, planParams);
        // The cost and cache card appears only when the "istatistik" preference has text. The
        // stored string is shown as it is.
        String costStats = getSharedPreferences("alribex", MODE_PRIVATE).getString("istatistik", "");
        if (!costStats.isEmpty()) {
            LinearLayout statsCard = new LinearLayout(this); statsCard.setOrientation(LinearLayout.VERTICAL);
            statsCard.setPadding(CardUi.dp(this, 16), CardUi.dp(this, 14), CardUi.dp(this, 16), CardUi.dp(this, 14));
            statsCard.setBackground(CardUi.createRoundedBackground(CardUi.dp(this, 18), CardUi.lightBgColor, 0));
            statsCard.addView(CardUi.createTextView(this, "🛠️ Maliyet ve önbellek", 16, true, CardUi.accentColor));
            statsCard.addView(CardUi.createTextView(this, costStats, 14, false, CardUi.darkColor));
            LinearLayout.LayoutParams statsParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT); statsParams.topMargin = CardUi.dp(this, 12); column.addView(statsCard, statsParams);
        }
        // The users button depends only on the plan text containing "Yönetici", not on the premium
        // flag.
        if (CardRepository.getPlan(this).contains("Yönetici")) {
            View usersBtn = CardUi.createButton(this, "👥 Kullanıcılar", true);
            usersBtn.setOnClickListener(new MenuActionListener(this, 2)); column.addView(usersBtn);
        }
        // Free users get the upgrade button. Premium users get the manage button only when
        // "playAbone" is also true, and otherwise neither button is shown.
        if (!isPremium) {
            View upgradeBtn = CardUi.createButton(this, "Premium'a geç", true);
            upgradeBtn.setOnClickListener(new MenuActionListener(this, 3)); column.addView(upgradeBtn);
        } else if (getSharedPreferences("alribex", MODE_PRIVATE).getBoolean("playAbone", false)) {
            // Google Play aboneliği varsa yönetim düğmesi
            View manageBtn = CardUi.createButton(this, "Aboneliğimi yönet", false);
            manageBtn.setOnClickListener(new MenuActionListener(this, 4)); column.addView(manageBtn);
        }
        // Yakınlık bildirimleri
        LinearLayout nearbyCard = new LinearLayout(this); nearbyCard.setGravity(Gravity.CENTER_VERTICAL);
        nearbyCard.setBackground(CardUi.createRoundedBackground(CardUi.dp(this, 18), Color.rgb(230, 250, 243), 0));
        nearbyCard.setPadding(CardUi.dp(this, 14), CardUi.dp(this, 12), CardUi.dp(this, 10), CardUi.dp(this, 12));
        LinearLayout.LayoutParams nearbyParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT); nearbyParams.topMargin = CardUi.dp(this, 12); nearbyCard.setLayoutParams(nearbyParams);
        LinearLayout nearbyText = new LinearLayout(this); nearbyText.setOrientation(LinearLayout.VERTICAL);
        TextView nearbyTitle = CardUi.createTextView(this, "📍 Yakınlık bildirimleri", 15, true, CardUi.darkColor);
        nearbyTitle.setTypeface(CardUi.loadTypeface(this, 900)); nearbyText.addView(nearbyTitle);
        TextView nearbyState = CardUi.createTextView(this, AppUtils.getProximityStatusText(this), 12, false, CardUi.mutedColor);
        nearbyState.setTypeface(CardUi.loadTypeface(this, 700)); nearbyText.addView(nearbyState);
        nearbyCard.addView(nearbyText, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));
        // True when nearby alerts are on and fine location is granted but background location is
        // missing. In that case, or when location is denied, a settings button replaces the
        // switch, because toggling cannot grant the permission.
        boolean bgMissing = getSharedPreferences("alribex", MODE_PRIVATE).getBoolean("yakin", false)
                && checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && !AppUtils.hasBackgroundLocation(this);
        if (AppUtils.isLocationDenied(this) || bgMissing) {
            TextView openSettings = CardUi.createTextView(this, "Ayarlardan aç", 13, true, Color.WHITE);
            openSettings.setTypeface(CardUi.loadTypeface(this, 900));
            openSettings.setBackground(CardUi.createRoundedBackground(CardUi.dp(this, 16), CardUi.greenColor, 0));
            openSettings.setPadding(CardUi.dp(this, 12), CardUi.dp(this, 7), CardUi.dp(this, 12), CardUi.dp(this, 7));
            openSettings.setOnClickListener(new MenuActionListener(this, 23));
            nearbyCard.addView(openSettings);
        } else {
            Switch proxSwitch = new Switch(this); proxSwitch.setChecked(AppUtils.isProximityEnabled(this));
            // The listener receives both the switch and the status label, so a toggle can update
            // the label text in place without rebuilding the sheet.
            proxSwitch.setOnCheckedChangeListener(new CheckChangeListener(this, proxSwitch, nearbyState, 1));
            nearbyCard.addView(proxSwitch);
        }
        column.addView(nearbyCard);
        // Herkese açık profil
        View openProfileBtn = CardUi.createButton(this, "🌍 Herkese açık profilim", false);
        openProfileBtn.setOnClickListener(new DialogButtonListener(profileDialog, this, 0));
        column.addView(openProfileBtn);
        View shareApp = CardUi.createButton(this, "Alribex'yı arkadaşına gönder", false);
        shareApp.setOnClickListener(new MenuActionListener(this, 5)); column.addView(shareApp);
        TextView logout = CardUi.createTextView(this, "Çıkış yap", 15, true, Color.rgb(225, 60, 90));
        logout.setGravity(Gravity.CENTER); logout.setPadding(0, CardUi.dp(this, 18), 0, CardUi.dp(this, 6));
        logout.setOnClickListener(new AccountActionClickListener(this, profileDialog, routeToStart, 0)); column.addView(logout);
        column.addView(UiHelper.createPrivacyLink(this));
        // Reklam gizlilik seçenekleri yalnızca gerekiyorsa gösterilir
        boolean privacyOptionsRequired;
        // Any exception while reading this consent state leaves the ad privacy link hidden instead
        // of breaking the profile sheet.
        try {
            privacyOptionsRequired = ((Z0_2) ((d3) b_2.p(this).h).c()).b() == 3;
        } catch (Throwable ignored) {
            privacyOptionsRequired = false;
        }
        if (privacyOptionsRequired) {
            TextView privacyOpts = CardUi.createTextView(this, "Reklam gizlilik seçenekleri", 13, false, CardUi.mutedColor);
            privacyOpts.setGravity(Gravity.CENTER); privacyOpts.setPadding(0, CardUi.dp(this, 4), 0, CardUi.dp(this, 4));
            privacyOpts.setOnClickListener(new MenuActionListener(this, 6)); column.addView(privacyOpts);
        }
        TextView deleteAccount = CardUi.createTextView(this, "Hesabımı sil", 13, false, CardUi.mutedColor);
        deleteAccount.setGravity(Gravity.CENTER); deleteAccount.setPadding(0, CardUi.dp(this, 4), 0, CardUi.dp(this, 6));
        deleteAccount.setOnClickListener(new AccountActionClickListener(this, profileDialog, routeToStart, 1)); column.addView(deleteAccount);
        TextView versionInfo = CardUi.createTextView(this, "Alribex " + AppUtils.getAppVersionName(this) + " · Güncellemeleri denetle", 13, true, CardUi.accentColor);
        versionInfo.setGravity(Gravity.CENTER); versionInfo.setPadding(0, CardUi.dp(this, 4), 0, CardUi.dp(this, 4));
        versionInfo.setOnClickListener(new MenuActionListener(this, 0)); column.addView(versionInfo);
        // The dialog is stored in profileDialog[0] before show(). Any listener above that closes
        // or replaces the sheet reads this slot at click time, when it is already filled.
        AlertDialog profileSheet = new AlertDialog.Builder(this).setView(page).create(); profileDialog[0] = profileSheet; profileSheet.show();
    }

    /**
     * Prefills the URL field only when the first clipboard item holds text from which HttpClient
     * can extract a URL. The clipboard text itself is never placed in the field.
     */
    public final void showAddPostDialog() {
        final EditText urlField = new EditText(this);
        urlField.setHint("https://www.instagram.com/..."); urlField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager != null && clipboardManager.hasPrimaryClip()) {
            ClipData primary = clipboardManager.getPrimaryClip();
            if (primary != null && primary.getItemCount() > 0 && primary.getItemAt(0).getText() != null) {
                String clipboardUrl = HttpClient.extractUrl(primary.getItemAt(0).getText().toString());
                if (clipboardUrl != null) urlField.setText(clipboardUrl);
            }
        }
        LinearLayout dialogBody = new LinearLayout(this); dialogBody.setPadding(CardUi.dp(this, 20), CardUi.dp(this, 8), CardUi.dp(this, 20), 0);
        dialogBody.addView(urlField, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // The save and screenshot buttons share one listener class and the field, and differ only
        // by mode 1 or 0. Vazgeç has a null listener, so it just closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle("Gönderi ekle").setMessage("Gönderinin linkini yapıştır.").setView(dialogBody)
                .setPositiveButton("Kaydet", new DialogClickListener(this, urlField, 1))
                .setNeutralButton("Ekran görüntüsü seç", new DialogClickListener(this, urlField, 0))
                .setNegativeButton("Vazgeç", null)
                .show();
    }

    /**
     * Creates the two containers that renderScreen fills but draws no content. A caller must call
     * renderScreen afterwards, as onResume does. The scroller has height 0 and weight 1, so it
     * takes all space above the fixed 78 dp bottom bar.
     */
    public final void buildMainLayout() {
        getWindow().setStatusBarColor(CardUi.paleBgColor);
        getWindow().setNavigationBarColor(Color.WHITE);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL); root.setBackgroundColor(CardUi.paleBgColor); CardUi.applyInsetPadding(root, true);
        ScrollView scroller = new ScrollView(this); scroller.setClipToPadding(false);
        contentLayout = new LinearLayout(this); contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setPadding(CardUi.dp(this, 14), CardUi.dp(this, 10), CardUi.dp(this, 14), CardUi.dp(this, 24));
        scroller.addView(contentLayout);
        root.addView(scroller, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0F));
        bottomBar = new LinearLayout(this); bottomBar.setGravity(Gravity.CENTER_VERTICAL); bottomBar.setBackgroundColor(Color.WHITE);
        bottomBar.setElevation(CardUi.dp(this, 12)); bottomBar.setPadding(CardUi.dp(this, 14), CardUi.dp(this, 8), CardUi.dp(this, 14), CardUi.dp(this, 8));
        root.addView(bottomBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CardUi.dp(this, 78)));
        setContentView(root);
    }

    /**
     * Clears and rebuilds all content on every call, reading the JSON files and preferences again
     * each time, so the screen reflects current disk state. The explore branch and the
     * shopping-list branch return early. The remaining path draws the header panel, optional plan
     * and FAQ cards, the tab strip and the filtered cards.
     */
    public final void renderScreen() {
        if (contentLayout == null) return;
        contentLayout.removeAllViews();
        if (bottomBar != null) {
            bottomBar.removeAllViews();
            // The home button is highlighted for every key except "kesfet", so the filtered tabs
            // and the shopping list still mark it as selected.
            boolean explore = currentTab.equals("kesfet");
            bottomBar.addView(createTabButton("📚 Kartlarım", "tum", !explore), new LinearLayout.LayoutParams(0, CardUi.dp(this, 50), 1.0F));
            TextView addButton = CardUi.createTextView(this, "+", 34, true, Color.WHITE);
            addButton.setTypeface(CardUi.loadTypeface(this, 900)); addButton.setGravity(Gravity.CENTER); addButton.setPadding(0, 0, 0, CardUi.dp(this, 4));
            GradientDrawable addBg = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{CardUi.accentColor, CardUi.pinkColor}); addBg.setShape(GradientDrawable.OVAL);
            addButton.setBackground(addBg); addButton.setElevation(CardUi.dp(this, 8)); addButton.setOnClickListener(new MenuActionListener(this, 20));
            LinearLayout.LayoutParams addParams = new LinearLayout.LayoutParams(CardUi.dp(this, 62), CardUi.dp(this, 62)); addParams.leftMargin = addParams.rightMargin = CardUi.dp(this, 10);
            bottomBar.addView(addButton, addParams);
            bottomBar.addView(createTabButton("🧭 Keşfet", "kesfet", explore), new LinearLayout.LayoutParams(0, CardUi.dp(this, 50), 1.0F));
        }

        // Keşfet sekmesi: topluluk listeleri
        if (currentTab.equals("kesfet")) {
            // İlk açılışta (bir kez): takip ettiklerin varsa "Takip ettiklerim" açılsın
            if (!feedLoaded) {
                // This happens once per activity instance. If ListScreens.followedIds is non-empty
                // at that moment the feed starts on "takip"; otherwise it stays on the current
                // feed.
                feedLoaded = true;
                if (!ListScreens.followedIds.isEmpty()) currentFeed = "takip";
            }
            getWindow().setStatusBarColor(CardUi.paleBgColor);
            TextView title = CardUi.createTextView(this, "Keşfet", 28, true, CardUi.darkColor);
            title.setTypeface(CardUi.loadTypeface(this, 900)); title.setPadding(CardUi.dp(this, 6), CardUi.dp(this, 6), 0, CardUi.dp(this, 2));
            contentLayout.addView(title);
            TextView subtitle = CardUi.createTextView(this, "Herkesin mekan listeleri ve rotaları", 14, false, CardUi.mutedColor);
            subtitle.setTypeface(CardUi.loadTypeface(this, 700)); subtitle.setPadding(CardUi.dp(this, 6), 0, 0, CardUi.dp(this, 10));
            contentLayout.addView(subtitle);
            Button createList = CardUi.createButton(this, "＋  Liste / rota oluştur", true); createList.setTextSize(16.0F);
            createList.setOnClickListener(new MenuActionListener(this, 19)); contentLayout.addView(createList);
            // Akış seçimi + arama
            HorizontalScrollView selector = new HorizontalScrollView(this); selector.setHorizontalScrollBarEnabled(false);
            LinearLayout feedBar = new LinearLayout(this); feedBar.setPadding(CardUi.dp(this, 2), CardUi.dp(this, 14), CardUi.dp(this, 2), CardUi.dp(this, 10));
            selector.addView(feedBar);
            // Each chip carries its two-element key/label array to its listener. The selected chip
            // is dark with white text and no border; the others are white with a light border.
            for (final String[] feed : new String[][]{{"populer", "🔥 Popüler"}, {"takip", "👥 Takip ettiklerim"}, {"yeni", "✨ Yeni"}, {"benim", "📌 Listelerim"}}) {
                boolean selected = feed[0].equals(currentFeed);
                TextView chip = CardUi.createTextView(this, feed[1], 14, true, selected ? Color.WHITE : CardUi.darkColor);
                chip.setTypeface(CardUi.loadTypeface(this, selected ? 900 : 700));
                chip.setBackground(CardUi.createRoundedBackground(CardUi.dp(this, 22), selected ? CardUi.darkColor : Color.WHITE, selected ? 0 : Color.rgb(230, 226, 245)));
                chip.setPadding(CardUi.dp(this, 16), CardUi.dp(this, 10), CardUi.dp(this, 16), CardUi.dp(this, 10));
                LinearLayout.LayoutParams chipParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT); chipParams.rightMargin = CardUi.dp(this, 8); chip.setLayoutParams(chipParams);
                chip.setOnClickListener(new MainActivityStringSetter(this, feed, 0)); feedBar.addView(chip);
            }
            contentLayout.addView(selector);
            // Arama (yalnızca keşif akışlarında, "Listelerim"de değil)
            if (!currentFeed.equals("benim")) {
                EditText searchBox = UiHelper.createStyledEditText(this, "🔎 Şehir ya da semt (ör. Kadıköy)", InputType.TYPE_CLASS_TEXT);
                searchBox.setText(searchQuery); searchBox.setBackground(CardUi.createRoundedBackground(CardUi.dp(this, 24), Color.WHITE, Color.rgb(230, 226, 245)));
                searchBox.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
                searchBox.setOnEditorActionListener(new SearchEditorActionListener(this, searchBox));
                contentLayout.addView(searchBox);
            }
            final LinearLayout feedArea = new LinearLayout(this); feedArea.setOrientation(LinearLayout.VERTICAL);
            feedArea.addView(new ProgressBar(this)); contentLayout.addView(feedArea);
            // The feed area starts with only a spinner. The loader receives this area and the new
            // token, and is started on its own thread.
            int requestToken = ++requestCounter;
            new Thread(new DiscoverLoader(this, currentFeed, searchQuery, requestToken, feedArea)).start();
            return;
        }

        // Kart türlerine göre sayım
        JSONArray cards = CardRepository.readJsonFile(this, "kartlar.json");
        int placeCount = 0, recipeCount = 0, productCount = 0;
        for (int i = 0; i < cards.length(); i++) {
            String type = cards.optJSONObject(i) == null ? "" : cards.optJSONObject(i).optString("tur");
            if (type.equals("mekan")) placeCount++;
            else if (type.equals("tarif")) recipeCount++;
            else if (type.equals("urun")) productCount++;
        }
        // Yeni kart eklendiyse logonun yanındaki yazıyı vurgula (bir kez)
        if (getSharedPreferences("alribex", MODE_PRIVATE).getBoolean("yeniKart", false)) {
            getSharedPreferences("alribex", MODE_PRIVATE).edit().putBoolean("yeniKart", false).apply();
            WordmarkView.highlightNew = true;
        }
        // Kullanıcı adıyla selamlama + kart sayıları
        ViewGroup contentHolder = contentLayout;
        {
            LinearLayout statsPanel = new LinearLayout(this); statsPanel.setOrientation(LinearLayout.VERTICAL);
            int statsTopColor = CardUi.accentColor, statsMidColor = Color.rgb(176, 108, 255), statsBottomColor = CardUi.pinkColor;
            GradientDrawable statsBg = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{statsTopColor, statsMidColor, statsBottomColor});
            statsBg.setCornerRadius(CardUi.dp(this, 32)); statsPanel.setBackground(statsBg); statsPanel.setElevation(CardUi.dp(this, 8));
            statsPanel.setPadding(CardUi.dp(this, 18), CardUi.dp(this, 18), CardUi.dp(this, 18), CardUi.dp(this, 16));
            LinearLayout quickActions = new LinearLayout(this); quickActions.setGravity(Gravity.CENTER_VERTICAL);
            quickActions.addView(createActionButton(R.drawable.ic_profile_search, "Alışveriş", new MenuActionListener(this, 11)));
            quickActions.addView(createActionButton(R.drawable.ic_profile_add, "Ekle", new MenuActionListener(this, 12)));
            quickActions.addView(createActionButton(R.drawable.ic_profile_invite, "Davet et", new MenuActionListener(this, 13)));
            String displayName = CardRepository.getDisplayName(this);
            // Passing 0 leaves the icon slot empty. removeViewAt(0) then drops it, and a photo or
            // an initial circle is inserted at index 0 so it sits above the label.
            LinearLayout profileButton = createActionButton(0, "Profilim", new MenuActionListener(this, 14));
            Bitmap profileImg = UiHelper.loadCircularProfileImage(this, CardUi.dp(this, 56));
            profileButton.removeViewAt(0);
            if (profileImg != null) {
                ImageView photoIcon = new ImageView(this); photoIcon.setImageBitmap(profileImg);
                GradientDrawable photoRing = new GradientDrawable(); photoRing.setShape(GradientDrawable.OVAL); photoRing.setStroke(CardUi.dp(this, 2), Color.WHITE);
                photoIcon.setForeground(photoRing);
                profileButton.addView(photoIcon, 0, new LinearLayout.LayoutParams(CardUi.dp(this, 56), CardUi.dp(this, 56)));
            } else {
                final TextView avatarCircle = CardUi.createTextView(this, displayName.isEmpty() ? "🙂" : displayName.substring(0, 1).toUpperCase(new Locale("tr")), 22, true, Color.WHITE);
                avatarCircle.setTypeface(CardUi.loadTypeface(this, 900)); avatarCircle.setGravity(Gravity.CENTER); avatarCircle.setBackground(createCircleBackground());
                profileButton.addView(avatarCircle, 0, new LinearLayout.LayoutParams(CardUi.dp(this, 56), CardUi.dp(this, 56)));
            }
            quickActions.addView(profileButton);
            statsPanel.addView(quickActions);
            LinearLayout logoRow = new LinearLayout(this); logoRow.setGravity(Gravity.CENTER_VERTICAL);
            ImageView appLogo = new ImageView(this); appLogo.setImageResource(R.drawable.ic_app); int logoFillColor = Color.argb(60, 255, 255, 255);
            appLogo.setBackground(CardUi.createRoundedBackground(CardUi.dp(this, 16), logoFillColor, Color.argb(120, 255, 255, 255))); appLogo.setPadding(CardUi.dp(this, 4), CardUi.dp(this, 4), CardUi.dp(this, 4), CardUi.dp(this, 4));
            logoRow.addView(appLogo, new LinearLayout.LayoutParams(CardUi.dp(this, 52), CardUi.dp(this, 52)));
            WordmarkView wordmark = new WordmarkView(this); LinearLayout.LayoutParams wordmarkParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F);
            wordmarkParams.leftMargin = CardUi.dp(this, 10); logoRow.addView(wordmark, wordmarkParams);
            LinearLayout.LayoutParams logoRowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            logoRowParams.topMargin = CardUi.dp(this, 14); statsPanel.addView(logoRow, logoRowParams);
            // Only the first space-separated word of the name is used, so "Ayşe Yılmaz" gives
            // "Selam Ayşe, …".
            TextView greeting = CardUi.createTextView(this, displayName.isEmpty() ? "Kaydettiklerin işe yarasın ✨" : "Selam " + displayName.split(" ")[0] + ", kaydettiklerin işe yarasın ✨", 16, true, Color.WHITE);
            greeting.setTypeface(CardUi.loadTypeface(this, 700)); statsPanel.addView(greeting);
            LinearLayout statsStrip = new LinearLayout(this); statsStrip.setPadding(0, CardUi.dp(this, 16), 0, 0);
            // The label and the tab key can differ, as with "ürün" and "urun". The key must match
            // the "tur" values that the card filter compares against.
            statsStrip.addView(createStatCard(String.valueOf(placeCount), "mekan", "mekan", R.drawable.card_place));
            statsStrip.addView(createStatCard(String.valueOf(recipeCount), "tarif", "tarif", R.drawable.card_recipe));
            statsStrip.addView(createStatCard(String.valueOf(productCount), "ürün", "urun", R.drawable.card_product));
            statsPanel.addView(statsStrip);
            Button saveButton = new Button(this); saveButton.setText("✨  Bir gönderi mi gördün? Kaydet");
            saveButton.setAllCaps(false); saveButton.setTextSize(16.0F); saveButton.setTypeface(CardUi.loadTypeface(this, 900));
            saveButton.setTextColor(statsTopColor); saveButton.setStateListAnimator(null);
            saveButton.setBackground(CardUi.createRoundedBackground(CardUi.dp(this, 30), Color.WHITE, 0));
            saveButton.setOnClickListener(new MenuActionListener(this, 15));
            LinearLayout.LayoutParams saveParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CardUi.dp(this, 56)); saveParams.topMargin = CardUi.dp(this, 16);
            statsPanel.addView(saveButton, saveParams);
            TextView brandLine = CardUi.createTextView(this, "Instagram · TikTok · YouTube", 13, true, Color.argb(235, 255, 255, 255));
            brandLine.setGravity(Gravity.CENTER); brandLine.setPadding(0, CardUi.dp(this, 10), 0, 0); statsPanel.addView(brandLine);
            LinearLayout.LayoutParams panelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT); panelParams.bottomMargin = CardUi.dp(this, 14); panelParams.leftMargin = panelParams.rightMargin = CardUi.dp(this, 2);
            statsPanel.setLayoutParams(panelParams); contentHolder.addView(statsPanel);
        }
        // Ücretsiz plan durumu: "X ücretsiz kartın kaldı"
        if (!getSharedPreferences("alribex", MODE_PRIVATE).getBoolean("premium", false)) {
            ViewGroup container = contentLayout;
            int kalan = getSharedPreferences("alribex", MODE_PRIVATE).getInt("kalan", -1);
            if (kalan < 0) kalan = 20; // kayıt yoksa başlangıç hakkı
            LinearLayout planRow = new LinearLayout(this); planRow.setGravity(Gravity.CENTER_VERTICAL);
            planRow.setBackground(CardUi.createRoundedBackground(CardUi.dp(this, 26), 0xFFFFFFFF, Color.rgb(255, 214, 232)));
            planRow.setElevation(CardUi.dp(this, 2));
            planRow.setPadding(CardUi.dp(this, 8), CardUi.dp(this, 8), CardUi.dp(this, 8), CardUi.dp(this, 8));
            TextView giftBadge = CardUi.createTextView(this, "🎁", 20, false, 0xFF000000); giftBadge.setGravity(Gravity.CENTER);
            GradientDrawable giftBg = new GradientDrawable(); giftBg.setShape(GradientDrawable.OVAL); giftBg.setColor(Color.rgb(255, 240, 200));
            giftBadge.setBackground(giftBg);
            planRow.addView(giftBadge, new LinearLayout.LayoutParams(CardUi.dp(this, 42), CardUi.dp(this, 42)));
            LinearLayout planText = new LinearLayout(this); planText.setOrientation(LinearLayout.VERTICAL); planText.setPadding(CardUi.dp(this, 12), 0, CardUi.dp(this, 6), 0);
            TextView remainingTitle = CardUi.createTextView(this, kalan + " ücretsiz kartın kaldı", 15, true, CardUi.darkColor);
            remainingTitle.setTypeface(CardUi.loadTypeface(this, 900)); planText.addView(remainingTitle);
            String planHint = kalan == 0 && getSharedPreferences("alribex", MODE_PRIVATE).getInt("odulHak", 0) > 0
                    ? "Reklam izle +" + getSharedPreferences("alribex", MODE_PRIVATE).getInt("odulKart", 3) + " kart · ya da Premium"
                    : "Sınırsız kart için Premium";
            planText.addView(CardUi.createTextView(this, planHint, 12, false, CardUi.mutedColor));
            planRow.addView(planText, new LinearLayout.LayoutParams(0, -2, 1.0F));
            TextView upgradeTag = CardUi.createTextView(this, "Premium", 14, true, 0xFFFFFFFF);
            upgradeTag.setTypeface(CardUi.loadTypeface(this, 900));
            upgradeTag.setBackground(CardUi.createAccentGradient(this));
            ((GradientDrawable) upgradeTag.getBackground()).setCornerRadius(CardUi.dp(this, 20));
            upgradeTag.setPadding(CardUi.dp(this, 16), CardUi.dp(this, 9), CardUi.dp(this, 16), CardUi.dp(this, 9));
            planRow.addView(upgradeTag);
            planRow.setOnClickListener(new MenuActionListener(this, 16));
            LinearLayout.LayoutParams planRowParams = new LinearLayout.LayoutParams(-1, -2); planRowParams.bottomMargin = CardUi.dp(this, 12); planRowParams.leftMargin = planRowParams.rightMargin = CardUi.dp(this, 2);
            planRow.setLayoutParams(planRowParams); container.addView(planRow);
        }
        // Açıklama kartı (gizlenebilir)
        if (!getSharedPreferences("alribex", MODE_PRIVATE).getBoolean("nedirGizli", false)) {
            ViewGroup hostContent = contentLayout;
            LinearLayout faqCard = new LinearLayout(this); faqCard.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams faqCardParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            int darkTitleColor = CardUi.darkColor;
            {
                LinearLayout faqTitleRow = new LinearLayout(this); faqTitleRow.setGravity(Gravity.CENTER_VERTICAL);
                faqTitleRow.setPadding(CardUi.dp(this, 4), 0, CardUi.dp(this, 4), CardUi.dp(this, 8));
                TextView faqTitle = CardUi.createTextView(this, "Alribex ne yapar?", 18, true, darkTitleColor);
                faqTitle.setTypeface(CardUi.loadTypeface(this, 900));
                faqTitleRow.addView(faqTitle, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));
                TextView hideFaq = CardUi.createTextView(this, "Gizle", 13, false, CardUi.mutedColor);
                hideFaq.setTypeface(CardUi.loadTypeface(this, 700)); hideFaq.setPadding(CardUi.dp(this, 8), CardUi.dp(this, 4), 0, CardUi.dp(this, 4));
                hideFaq.setOnClickListener(new MenuActionListener(this, 17));
                faqTitleRow.addView(hideFaq); faqCard.addView(faqTitleRow);
                HorizontalScrollView cardsRail = new HorizontalScrollView(this);
                cardsRail.setHorizontalScrollBarEnabled(false); cardsRail.setClipToPadding(false);
                LinearLayout cardsHolder = new LinearLayout(this);
                cardsHolder.setPadding(CardUi.dp(this, 2), 0, CardUi.dp(this, 2), CardUi.dp(this, 6));
                cardsRail.addView(cardsHolder);
                {
                    LinearLayout alertCard = new LinearLayout(this);
                    alertCard.setGravity(Gravity.CENTER_VERTICAL);
                    GradientDrawable alertBg = new GradientDrawable(GradientDrawable.Orientation.TL_BR,
                            new int[]{Color.rgb(52, 211, 163), CardUi.accentColor}); // mint → mor
                    alertBg.setCornerRadius(CardUi.dp(this, 24)); alertCard.setBackground(alertBg);
                    alertCard.setElevation(CardUi.dp(this, 4));
                    alertCard.setPadding(CardUi.dp(this, 16), CardUi.dp(this, 14), CardUi.dp(this, 8), CardUi.dp(this, 14));
                    LinearLayout alertText = new LinearLayout(this); alertText.setOrientation(LinearLayout.VERTICAL);
                    TextView alertBadge = CardUi.createTextView(this, "YENİ", 11, true, darkTitleColor);
                    alertBadge.setTypeface(CardUi.loadTypeface(this, 900));
                    alertBadge.setBackground(CardUi.createRoundedBackground(CardUi.dp(this, 9), CardUi.goldColor, 0));
                    alertBadge.setPadding(CardUi.dp(this, 9), CardUi.dp(this, 2), CardUi.dp(this, 9), CardUi.dp(this, 2));
                    alertText.addView(alertBadge, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    TextView alertTitle = CardUi.createTextView(this, "Yakınından\ngeçerken haber!", 17, true, Color.WHITE);
                    alertTitle.setTypeface(CardUi.loadTypeface(this, 900));
                    alertTitle.setPadding(0, CardUi.dp(this, 6), 0, CardUi.dp(this, 2));
                    alertText.addView(alertTitle);
                    TextView alertCopy = CardUi.createTextView(this, "Kaydettiğin mekana\nyaklaşınca bildirim", 12, false, Color.WHITE);
                    alertCopy.setTypeface(CardUi.loadTypeface(this, 700));
                    alertText.addView(alertCopy);
                    // Yakınlık bildirimi açıksa etiket yalnızca durumu gösterir
                    boolean nearbyOn = AppUtils.isProximityEnabled(this);
                    TextView nearbyAction = CardUi.createTextView(this, nearbyOn ? "Açık ✓" : "Aç", 13, true, nearbyOn ? Color.WHITE : CardUi.greenColor);
                    nearbyAction.setTypeface(CardUi.loadTypeface(this, 900)); nearbyAction.setGravity(Gravity.CENTER);
                    int white60 = Color.argb(60, 255, 255, 255), white100 = Color.WHITE;
                    nearbyAction.setBackground(CardUi.createRoundedBackground(CardUi.dp(this, 14), nearbyOn ? white60 : white100, 0));
                    nearbyAction.setPadding(CardUi.dp(this, 22), CardUi.dp(this, 6), CardUi.dp(this, 22), CardUi.dp(this, 6));
                    LinearLayout.LayoutParams nearbyActionParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT); nearbyActionParams.topMargin = CardUi.dp(this, 10); alertText.addView(nearbyAction, nearbyActionParams);
                    alertCard.addView(alertText, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));
                    ImageView alertPhone = new ImageView(this); alertPhone.setImageResource(R.drawable.ic_faq_alert);
                    alertCard.addView(alertPhone, new LinearLayout.LayoutParams(CardUi.dp(this, 86), CardUi.dp(this, 86)));
                    if (!nearbyOn) {
                        MenuActionListener nearbyClick = new MenuActionListener(this, 18);
                        alertCard.setOnClickListener(nearbyClick);
                        nearbyAction.setOnClickListener(nearbyClick);
                    }
                    LinearLayout.LayoutParams alertCardParams = new LinearLayout.LayoutParams(CardUi.dp(this, 300), LinearLayout.LayoutParams.MATCH_PARENT); alertCardParams.rightMargin = CardUi.dp(this, 10);
                    cardsHolder.addView(alertCard, alertCardParams);
                }
                for (final String[] step : new String[][]{
                        {"🗺️", "Listeler & rotalar", "mekanlarını rota yap, linkle paylaş, Keşfet'te öne çık", "kesfet"},
                        {"📍", "Mekanlar", "haritada, tek dokunuşla yol tarifi", "mekan"},
                        {"🍳", "Tarifler", "malzemeleri alışveriş listende", "tarif"},
                        {"🛍️", "Ürünler", "fiyat karşılaştırma ve FırsatRadarı", "urun"}}) {
                    // Colours are chosen by key: accent for "kesfet", green for "mekan", orange
                    // for "tarif", and pink for anything else, which here means "urun".
                    int stepColor = step[3].equals("kesfet") ? CardUi.accentColor : (step[3].equals("mekan") ? CardUi.greenColor
                            : (step[3].equals("tarif") ? Color.rgb(255, 159, 28) : CardUi.pinkColor));
                    LinearLayout stepCard = new LinearLayout(this); stepCard.setOrientation(LinearLayout.VERTICAL);
                    stepCard.setBackground(CardUi.createRoundedBackground(CardUi.dp(this, 24), Color.WHITE, 0));
                    stepCard.setElevation(CardUi.dp(this, 2));
                    stepCard.setPadding(CardUi.dp(this, 14), CardUi.dp(this, 14), CardUi.dp(this, 14), CardUi.dp(this, 14));
                    TextView stepIcon = CardUi.createTextView(this, step[0], 20, false, Color.BLACK); stepIcon.setGravity(Gravity.CENTER);
                    GradientDrawable stepBg = new GradientDrawable(); stepBg.setShape(GradientDrawable.OVAL);
                    // The icon circle uses the step colour at alpha 45 of 255, a light tint under
                    // the emoji.
                    stepBg.setColor(Color.argb(45, Color.red(stepColor), Color.green(stepColor), Color.blue(stepColor)));
                    stepIcon.setBackground(stepBg);
                    stepCard.addView(stepIcon, new LinearLayout.LayoutParams(CardUi.dp(this, 42), CardUi.dp(this, 42)));
                    TextView stepTitle = CardUi.createTextView(this, step[1], 16, true, CardUi.darkColor);
                    stepTitle.setTypeface(CardUi.loadTypeface(this, 900)); stepTitle.setPadding(0, CardUi.dp(this, 10), 0, CardUi.dp(this, 2));
                    stepCard.addView(stepTitle);
                    TextView stepCopy = CardUi.createTextView(this, step[2], 12, false, CardUi.mutedColor);
                    stepCopy.setTypeface(CardUi.loadTypeface(this, 700)); stepCard.addView(stepCopy);
                    // The fourth array entry is the target key passed to the listener in mode 2.
                    // It includes "kesfet" besides the card types.
                    stepCard.setOnClickListener(new TextSelectListener(this, step[3], 2));
                    LinearLayout.LayoutParams stepCardParams = new LinearLayout.LayoutParams(CardUi.dp(this, 150), LinearLayout.LayoutParams.MATCH_PARENT); stepCardParams.rightMargin = CardUi.dp(this, 10);
                    cardsHolder.addView(stepCard, stepCardParams);
                }
		faqCard.addView(cardsRail); faqCardParams.bottomMargin = CardUi.dp(this, 10);
            }
            faqCard.setLayoutParams(faqCardParams); hostContent.addView(faqCard);
        }
        ViewGroup listContainer = contentLayout;
        // Each row holds a key, a label and a count. The shopping list has an empty count, so no "
        // · n" suffix is shown, and "tum" shows the total number of cards, including null or
        // unknown-type entries.
        String[][] tabDefs = {
                {"tum", "✨ Tümü", "" + cards.length()},
                {"mekan", "📍 Mekanlar", "" + placeCount},
                {"tarif", "🍳 Tarifler", "" + recipeCount},
                {"urun", "🛍️ Ürünler", "" + productCount},
                {"liste", "🛒 Alışveriş listesi", ""}};
        HorizontalScrollView tabScroller = new HorizontalScrollView(this);
        tabScroller.setHorizontalScrollBarEnabled(false); tabScroller.setClipToPadding(false);
        LinearLayout tabBar = new LinearLayout(this); tabBar.setPadding(CardUi.dp(this, 2), CardUi.dp(this, 2), CardUi.dp(this, 2), CardUi.dp(this, 12));
        tabScroller.addView(tabBar);
        for (final String[] tab : tabDefs) {
            boolean selected = tab[0].equals(currentTab);
            TextView tabButton = CardUi.createTextView(this, tab[1] + (tab[2].isEmpty() ? "" : " · " + tab[2]), 15, true, selected ? Color.WHITE : CardUi.darkColor);
            tabButton.setTypeface(CardUi.loadTypeface(this, selected ? 900 : 700));
            tabButton.setBackground(CardUi.createRoundedBackground(CardUi.dp(this, 24), selected ? CardUi.darkColor : Color.WHITE, selected ? 0 : Color.rgb(230, 226, 245)));
            tabButton.setElevation(CardUi.dp(this, selected ? 3 : 1));
            tabButton.setPadding(CardUi.dp(this, 18), CardUi.dp(this, 11), CardUi.dp(this, 18), CardUi.dp(this, 11));
            LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT); tabParams.rightMargin = CardUi.dp(this, 8);
            tabButton.setLayoutParams(tabParams); tabButton.setOnClickListener(new MainActivityStringSetter(this, tab, 1)); tabBar.addView(tabButton);
        }
        listContainer.addView(tabScroller);
        // The shopping list replaces the card list. An empty list shows a hint and returns.
        // Otherwise each item becomes a checkbox whose listener holds both the item and the whole
        // array, followed by share and clear buttons that receive the same array.
        if (currentTab.equals("liste")) {
            JSONArray shoppingList = CardRepository.readJsonFile(this, "liste.json");
            if (shoppingList.length() == 0) {
                TextView emptyShopping = CardUi.createTextView(this, "Alışveriş listen boş.\n\nBir tarif kartını açıp \"Malzemeleri alışveriş listesine ekle\"ye dokun.", 15, false, CardUi.mutedColor);
                emptyShopping.setGravity(Gravity.CENTER); emptyShopping.setPadding(CardUi.dp(this, 12), CardUi.dp(this, 60), CardUi.dp(this, 12), 0);
                contentLayout.addView(emptyShopping); return;
            }
            for (int i = 0; i < shoppingList.length(); i++) {
                final JSONObject item = shoppingList.optJSONObject(i);
                if (item == null) continue;
                CheckBox shoppingCheck = new CheckBox(this); String qty = item.optString("miktar", "");
                // The quantity in parentheses is added only when "miktar" is not empty, for
                // example "Un  (2 su bardağı)".
                shoppingCheck.setText(item.optString("ad") + (qty.isEmpty() ? "" : "  (" + qty + ")")); shoppingCheck.setTextSize(16.0F);
                shoppingCheck.setChecked(item.optBoolean("alindi"));
                shoppingCheck.setOnCheckedChangeListener(new CheckChangeListener(this, item, shoppingList, 0)); contentLayout.addView(shoppingCheck);
            }
            View shareButton = CardUi.createButton(this, "Listeyi paylaş", true); shareButton.setOnClickListener(new ShareListClickListener(this, shoppingList, 0)); contentLayout.addView(shareButton);
            View clearDone = CardUi.createButton(this, "Alınanları sil", false); clearDone.setOnClickListener(new ShareListClickListener(this, shoppingList, 1)); contentLayout.addView(clearDone);
            return;
        }
        // Cards are filtered by tab: "tum" shows every card, and other keys must equal the card's
        // "tur". For free users one native ad is placed after the third shown card. If fewer than
        // three cards are shown but at least one is, the ad goes at the end instead. For example,
        // 5 cards put the ad after the third, 2 cards put it after both, and 0 cards give no ad.
        boolean isPremium = getSharedPreferences("alribex", MODE_PRIVATE).getBoolean("premium", false);
        boolean adInserted = false;
        int shownCount = 0;
        for (int i = 0; i < cards.length(); i++) {
            final JSONObject card = cards.optJSONObject(i);
            if (card == null) continue;
            if (!currentTab.equals("tum") && !currentTab.equals(card.optString("tur"))) continue;
            contentLayout.addView(CardUi.createCardView(reloadAction, this, card));
            // Üç karttan sonra akışa yerel (native) reklam ekle (yalnızca ücretsiz, bir kez)
            if (++shownCount == 3 && !isPremium && !adInserted) { contentLayout.addView(AppUtils.createNativeAdContainer(this)); adInserted = true; }
        }
        if (shownCount > 0 && !isPremium && !adInserted) contentLayout.addView(AppUtils.createNativeAdContainer(this));
        // An empty filtered tab shows a short message. An empty "tum" shows the illustrated
        // three-step guide instead.
        if (shownCount == 0) {
            if (!currentTab.equals("tum")) {
                TextView tabEmpty = CardUi.createTextView(this, "Bu bölümde henüz kart yok.", 15, false, CardUi.mutedColor);
                tabEmpty.setGravity(Gravity.CENTER); tabEmpty.setPadding(0, CardUi.dp(this, 60), 0, 0); contentLayout.addView(tabEmpty); return;
            }
            ImageView emptyFigure = new ImageView(this);
            emptyFigure.setImageResource(R.drawable.ic_empty_robot);
            LinearLayout.LayoutParams robotParams = new LinearLayout.LayoutParams(CardUi.dp(this, 170), CardUi.dp(this, 170)); robotParams.gravity = Gravity.CENTER_HORIZONTAL; robotParams.topMargin = CardUi.dp(this, 10);
            contentLayout.addView(emptyFigure, robotParams);
            TextView emptyTitle = CardUi.createTextView(this, "Kaydettiklerin burada işe yarayacak", 19, true, CardUi.darkColor);
            emptyTitle.setTypeface(CardUi.loadTypeface(this, 900)); emptyTitle.setGravity(Gravity.CENTER); emptyTitle.setPadding(0, CardUi.dp(this, 14), 0, CardUi.dp(this, 18)); contentLayout.addView(emptyTitle);
            String[][] steps = {{"1", "Instagram, TikTok ya da YouTube'da beğendiğin gönderiyi aç"}, {"2", "Paylaş ➜ Alribex'ya dokun"}, {"3", "Mekan, tarif ya da ürün kartın birkaç saniyede hazır"}};
            for (final String[] step : steps) {
                LinearLayout stepRow = new LinearLayout(this); stepRow.setGravity(Gravity.CENTER_VERTICAL);
                stepRow.setPadding(CardUi.dp(this, 14), CardUi.dp(this, 12), CardUi.dp(this, 14), CardUi.dp(this, 12));
                stepRow.setBackground(CardUi.createRoundedBackground(CardUi.dp(this, 22), Color.WHITE, 0)); stepRow.setElevation(CardUi.dp(this, 2));
                {
                    TextView stepNumber = CardUi.createTextView(this, step[0], 15, true, Color.WHITE); stepNumber.setGravity(Gravity.CENTER);
                    GradientDrawable badgeBg = new GradientDrawable(); badgeBg.setShape(GradientDrawable.OVAL); badgeBg.setColors(new int[]{CardUi.accentColor, CardUi.pinkColor});
                    stepNumber.setBackground(badgeBg); stepRow.addView(stepNumber, new LinearLayout.LayoutParams(CardUi.dp(this, 32), CardUi.dp(this, 32)));
                    TextView stepText = CardUi.createTextView(this, step[1], 15, false, CardUi.darkColor); stepText.setTypeface(CardUi.loadTypeface(this, 700)); stepText.setPadding(CardUi.dp(this, 12), 0, 0, 0); stepRow.addView(stepText, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));
                }
                LinearLayout.LayoutParams stepParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT); stepParams.bottomMargin = CardUi.dp(this, 10);
                contentLayout.addView(stepRow, stepParams);
            }
        }
    }

    /**
     * Builds a bottom-bar button. A selected button is accent-coloured on a rounded light
     * background; an unselected one is muted with no background. The listener receives the tab key
     * in mode 3.
     */
    public final TextView createTabButton(String label, final String tabValue, boolean selected) {
        TextView tabView = CardUi.createTextView(this, label, 16, true, selected ? CardUi.accentColor : CardUi.mutedColor);
        tabView.setTypeface(CardUi.loadTypeface(this, selected ? 900 : 700)); tabView.setGravity(Gravity.CENTER);
        if (selected) tabView.setBackground(CardUi.createRoundedBackground(CardUi.dp(this, 25), CardUi.lightBgColor, 0));
        tabView.setOnClickListener(new TextSelectListener(this, tabValue, 3));
        return tabView;
    }

    /**
     * The whole card is the tap target, and the listener receives statTab in mode 1, not the
     * label. Equal weight splits the strip into three even columns with 4 dp side margins.
     */
    public final LinearLayout createStatCard(String count, String label, final String statTab, int iconResId) {
        LinearLayout statCard = new LinearLayout(this); statCard.setOrientation(LinearLayout.VERTICAL); statCard.setGravity(Gravity.CENTER_HORIZONTAL);
        statCard.setPadding(CardUi.dp(this, 6), CardUi.dp(this, 12), CardUi.dp(this, 6), CardUi.dp(this, 12));
        statCard.setBackground(CardUi.createRoundedBackground(CardUi.dp(this, 20), Color.argb(50, 255, 255, 255), 0));
        ImageView statIcon = new ImageView(this); statIcon.setImageResource(iconResId);
        statCard.addView(statIcon, new LinearLayout.LayoutParams(CardUi.dp(this, 44), CardUi.dp(this, 44)));
        final TextView countView = CardUi.createTextView(this, count, 26, true, Color.WHITE);
        countView.setTypeface(CardUi.loadTypeface(this, 900)); countView.setGravity(Gravity.CENTER); countView.setIncludeFontPadding(false);
        LinearLayout.LayoutParams countParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT); countParams.topMargin = CardUi.dp(this, 4); statCard.addView(countView, countParams);
        final TextView labelView = CardUi.createTextView(this, label, 13, true, Color.WHITE);
        labelView.setTypeface(CardUi.loadTypeface(this, 800)); labelView.setGravity(Gravity.CENTER);
        statCard.addView(labelView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        statCard.setOnClickListener(new TextSelectListener(this, statTab, 1));
        LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F); cardParams.leftMargin = cardParams.rightMargin = CardUi.dp(this, 4);
        statCard.setLayoutParams(cardParams); return statCard;
    }
    /**
     * An iconResId of 0 leaves the image view empty but still round. renderScreen relies on this
     * for the profile button and swaps index 0 out. Each button takes weight 1, so the four quick
     * actions share the row evenly.
     */
    public final LinearLayout createActionButton(int iconResId, String label, View.OnClickListener onClick) {
        LinearLayout actionButton = new LinearLayout(this); actionButton.setOrientation(LinearLayout.VERTICAL); actionButton.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView icon = new ImageView(this); if (iconResId != 0) icon.setImageResource(iconResId); icon.setBackground(createCircleBackground());
        int iconPadding = CardUi.dp(this, 8); icon.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
        actionButton.addView(icon, new LinearLayout.LayoutParams(CardUi.dp(this, 56), CardUi.dp(this, 56)));
        TextView actionLabel = CardUi.createTextView(this, label, 11, true, Color.WHITE); actionLabel.setTypeface(CardUi.loadTypeface(this, 900));
        actionLabel.setGravity(Gravity.CENTER); actionLabel.setMaxLines(1); actionLabel.setBackground(CardUi.createRoundedBackground(CardUi.dp(this, 10), Color.argb(55, 0, 0, 0), 0));
        actionLabel.setPadding(CardUi.dp(this, 8), CardUi.dp(this, 2), CardUi.dp(this, 8), CardUi.dp(this, 3));
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT); labelParams.topMargin = CardUi.dp(this, 5); actionButton.addView(actionLabel, labelParams);
        actionButton.setOnClickListener(onClick);
        actionButton.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));
        return actionButton;
    }

    /**
     * Returns a new drawable on every call, so each icon or avatar gets its own instance rather
     * than sharing one translucent white ring.
     */
    public final GradientDrawable createCircleBackground() {
        GradientDrawable circle = new GradientDrawable(); circle.setShape(GradientDrawable.OVAL); circle.setColor(Color.argb(70, 255, 255, 255)); circle.setStroke(CardUi.dp(this, 2), Color.argb(140, 255, 255, 255)); return circle;
    }
}
