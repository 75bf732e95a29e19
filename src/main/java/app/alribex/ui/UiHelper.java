/*
 * Static helpers for the app's Android screens and the state behind them. They build styled form
 * fields, the combined sign-in and registration screen, filtered account rows, a round profile
 * picture and stat tiles, and they also validate URLs, parse typed amounts and route purchases by
 * state. Shared state lives in static fields: getInstance lazily fills `cache`, which
 * runIfLoggedIn reuses, and findEntry reads `lookup`, which getLatestValue builds on.
 * showAuthScreen combines createStyledEditText, withVisibilityToggle and createPrivacyLink, and
 * withVisibilityToggle only works on fields that already carry the LinearLayout params
 * createStyledEditText sets.
 */
package app.alribex.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.alribex.MainActivity;
import app.alribex.R;
import app.alribex.billing.AppStore;
import app.alribex.store.AppStoreBuilder;
import app.alribex.store.CacheItem;
import app.alribex.billing.CacheSlot;
import app.alribex.billing.LookupTable;
import app.alribex.tasks.TaskRunnable;

import com.android.billingclient.api.Purchase;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class UiHelper {
    /**
     * Table searched by findEntry; while it or its slot list is null, every lookup yields null.
     */
    public static LookupTable lookup;
    /**
     * Process-wide AppStore, created once by getInstance and returned to every later caller.
     */
    public static AppStore cache;
    public static Activity currentActivity;
    public static AuthSession session;

    /**
     * Returns the last matching slot whose qualifier is null, or the first match if none is
     * unqualified. Trace with entries A(qualified), B(null), C(qualified), D(null), all with the
     * key: A is taken, B replaces it, C is skipped because a result exists, and D wins. Returns
     * null when nothing matches. The key must be non-null once any entry is checked, since
     * key.equals is called on it.
     */
    public static CacheSlot findEntry(String key) {
        LookupTable table = lookup;
        CacheSlot result = null;
        if (table != null) {
            ArrayList<CacheSlot> entries = table.slots;
            if (entries != null) {
                // first match, replaced by any later match without a qualifier
                for (CacheSlot en : entries) {
                    if (key.equals(en.key) && (en.qualifier == null || result == null)) {
                        result = en;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Reads a number typed in either dot-decimal or comma-decimal style, and gives 0.0 for empty
     * or unparsable text rather than throwing.
     */
    public static double parseAmount(EditText field) {
        // Trimming and removing inner spaces lets grouped input such as "1 250" parse as 1250.
        String text = field.getText().toString().trim().replace(" ", "");
        if (text.isEmpty()) {
            return 0.0;
        }
        // With a comma present, dots are treated as thousands separators and the comma as the
        // decimal mark: "1.234,56" becomes "1234.56", which is 1234.56. Text without a comma, such
        // as "12.5", is left as it is.
        if (text.contains(",")) {
            text = text.replace(".", "").replace(",", ".");
        }
        try {
            return Double.parseDouble(text);
        } catch (Exception e) {
            return 0.0;
        }
    }

    /**
     * Returns the value of the newest item, meaning the last element in the slot's group list.
     * Returns null when no slot is found or its list is empty.
     */
    public static String getLatestValue(String key) {
        CacheSlot slot = findEntry(key);
        if (slot == null || ((ArrayList<CacheItem>) slot.group.items).isEmpty()) {
            return null;
        }
        ArrayList<CacheItem> l = (ArrayList<CacheItem>) slot.group.items;
        return l.get(l.size() - 1).value;
    }

    /**
     * Zero width with weight 1 makes siblings in a horizontal row share the free width equally,
     * with a 4dp gap on each side.
     */
    public static LinearLayout.LayoutParams createRowParams(MainActivity activity) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        params.setMargins(CardUi.dp(activity, 4), 0, CardUi.dp(activity, 4), 0);
        return params;
    }

    /**
     * When the store is already ready, onSuccess runs at once on the calling thread. Otherwise a
     * connect attempt is started, and both callbacks are handed to the LoginTask passed to it.
     */
    public static void runIfLoggedIn(Context context, Runnable onSuccess, Runnable onFail) {
        AppStore positions = getInstance(context);
        if (positions.isReady()) {
            onSuccess.run();
        } else {
            positions.connect(new LoginTask(onSuccess, onFail, 12, false));
        }
    }

    /**
     * A case-insensitive substring test over the whole URL, so a listed fragment matches in the
     * path or query as well as in the host. Null gives false.
     */
    public static boolean isOwnUrl(String url) {
        String lowerUrl = url == null ? "" : url.toLowerCase(Locale.ROOT);
        return lowerUrl.contains("github.com/example-user/") || lowerUrl.contains("example-user.example") || lowerUrl.contains("app-site.example") || lowerUrl.contains("githubusercontent.com");
    }

    /**
     * The returned field carries LinearLayout params (54dp high, 12dp bottom margin).
     * withVisibilityToggle casts to that type, so those params must stay LinearLayout ones.
     */
    public static EditText createStyledEditText(Activity activity, String hint, int inputType) {
        EditText input = new EditText(activity);
        input.setHint(hint);
        input.setSingleLine(true);
        input.setInputType(inputType);
        // Any input type with the text password variation bit set gets masked.
        if ((inputType & InputType.TYPE_TEXT_VARIATION_PASSWORD) == InputType.TYPE_TEXT_VARIATION_PASSWORD) {
            input.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        input.setTextSize(16.0f);
        input.setTypeface(CardUi.loadTypeface(activity, 700));
        input.setTextColor(CardUi.darkColor);
        input.setHintTextColor(Color.rgb(160, 156, 185));
        input.setBackground(CardUi.createRoundedBackground(CardUi.dp(activity, 14), CardUi.paleBgColor, Color.rgb(228, 223, 250)));
        input.setPadding(CardUi.dp(activity, 16), 0, CardUi.dp(activity, 16), 0);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CardUi.dp(activity, 54));
        params.bottomMargin = CardUi.dp(activity, 12);
        input.setLayoutParams(params);
        return input;
    }

    /**
     * The link is 13sp accent-coloured text, centred, and its tap is handled by a
     * MenuActionListener built with code 7.
     */
    public static TextView createPrivacyLink(MainActivity activity) {
        TextView link = CardUi.createTextView(activity, "Gizlilik politikas\u0131", 13, true, CardUi.accentColor);
        link.setGravity(Gravity.CENTER);
        link.setPadding(0, CardUi.dp(activity, 8), 0, CardUi.dp(activity, 4));
        link.setOnClickListener(new MenuActionListener(activity, 7));
        return link;
    }

    /**
     * The purchase's purchaseState defaults to 1 when absent. State 4 only posts a task to the UI
     * thread, and only when a listener is given. Every other state is handled on a newly started
     * thread.
     */
    public static void handlePurchase(Activity activity, Purchase purchase, ListController listener) {
        int state = purchase.c.optInt("purchaseState", 1);
        if (state == 4) {
            if (listener != null) {
                activity.runOnUiThread(new app.alribex.work.TaskRunnable(26, listener));
                return;
            }
            return;
        }
        if (state != 4) {
            new Thread(new TaskRunnable(activity, purchase, listener, 16)).start();
        }
    }

    public static boolean isValidUrl(String url) {
        if (url == null || url.contains(" ")) {
            return false;
        }
        try {
            Uri uri = Uri.parse(url.trim());
            if (!"https".equals(uri.getScheme()) || uri.getHost() == null || !uri.getHost().contains(".")) {
                return false;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Appends a bold label and then an unstyled single-line input to the parent, in that order.
     * The input is returned so the caller can read it later; it gets no background and no password
     * masking.
     */
    public static EditText addLabeledInput(Activity activity, LinearLayout parent, String label, int inputType) {
        TextView labelView = CardUi.createTextView(activity, label, 13, true, CardUi.darkColor);
        labelView.setPadding(0, CardUi.dp(activity, 12), 0, CardUi.dp(activity, 2));
        parent.addView(labelView);
        EditText input = new EditText(activity);
        input.setInputType(inputType);
        input.setTypeface(CardUi.loadTypeface(activity, 700));
        input.setSingleLine(true);
        parent.addView(input, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return input;
    }

    /**
     * Synchronized so concurrent first calls build only one store. The application context is used
     * so the long-lived singleton does not hold an Activity. The context passed on later calls is
     * ignored.
     */
    public static synchronized AppStore getInstance(Context context) {
        if (cache == null) {
            Context app = context.getApplicationContext();
            AppStoreBuilder builder = new AppStoreBuilder(app);
            builder.listener = new AdCallbackStub(10);
            builder.callback = new AdCallbackStub(13);
            cache = builder.build();
        }
        return cache;
    }

    public static boolean isShopUrl(String url) {
        if (url == null) return false;
        try {
            Uri uri = Uri.parse(url.trim());
            if (!"https".equals(uri.getScheme()) || uri.getHost() == null) {
                return false;
            }
            String host = uri.getHost().toLowerCase(Locale.ROOT);
            for (String domain : shopDomains) {
                if (host.equals(domain) || host.endsWith("." + domain)) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    public static final String[] shopDomains = {"amazon.com.tr", "trendyol.com", "hepsiburada.com", "ciceksepeti.com", "n11.com", "pttavm.com", "teknosa.com", "mediamarkt.com.tr", "vatanbilgisayar.com", "boyner.com.tr", "koctas.com.tr", "decathlon.com.tr"};

    /**
     * Rebuilds the list from scratch on each call, so it can be called again on every query
     * change. The query must be non-null. Missing JSON fields read as empty strings or 0, and null
     * array elements are skipped.
     */
    public static void renderAccountList(MainActivity activity, LinearLayout list, JSONArray accounts, String query) {
        list.removeAllViews();
        String filter = query.trim().toLowerCase(Locale.ROOT);
        int shown = 0;
        for (int i = 0; i < accounts.length(); i++) {
            JSONObject account = accounts.optJSONObject(i);
            // The filter is matched against name and email joined by a space, so a query such as
            // "ali a" can match an account named Ali whose email starts with "a".
            if (account != null && (filter.isEmpty() || (account.optString("ad") + " " + account.optString("eposta")).toLowerCase(Locale.ROOT).contains(filter))) {
                shown++;
                LinearLayout row = new LinearLayout(activity);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setPadding(CardUi.dp(activity, 12), CardUi.dp(activity, 12), CardUi.dp(activity, 14), CardUi.dp(activity, 12));
                row.setBackground(CardUi.createRoundedBackground(CardUi.dp(activity, 18), Color.WHITE, 0));
                LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                rowParams.topMargin = CardUi.dp(activity, 8);
                row.setLayoutParams(rowParams);

                String ad = account.optString("ad");
                // Uppercasing with the Turkish locale maps a dotted "i" to "İ" rather than "I".
                String initial = ad.isEmpty() ? "?" : ad.substring(0, 1).toUpperCase(new Locale("tr"));
                TextView avatar = ListScreens.createTextView(activity, initial, 18, 900, Color.WHITE);
                avatar.setGravity(Gravity.CENTER);
                avatar.setBackground(ListScreens.createGradientDrawable(CardUi.dp(activity, 22), CardUi.accentColor, CardUi.pinkColor));
                row.addView(avatar, new LinearLayout.LayoutParams(CardUi.dp(activity, 44), CardUi.dp(activity, 44)));

                LinearLayout infoColumn = new LinearLayout(activity);
                infoColumn.setOrientation(LinearLayout.VERTICAL);
                infoColumn.setPadding(CardUi.dp(activity, 12), 0, CardUi.dp(activity, 8), 0);
                boolean isAdminAcc = account.optBoolean("admin");
                boolean isPremAcc = account.optBoolean("premium");
                // Admin takes precedence: an account flagged as both admin and premium shows only
                // the admin tag.
                String tag = isAdminAcc ? "  (y\u00f6netici)" : (isPremAcc ? "  (Premium)" : "");
                TextView name = ListScreens.createTextView(activity, (ad.isEmpty() ? "(ads\u0131z)" : ad) + tag, 16, 900, CardUi.darkColor);
                name.setSingleLine(true);
                name.setEllipsize(TextUtils.TruncateAt.END);
                infoColumn.addView(name);
                TextView mail = ListScreens.createTextView(activity, account.optString("eposta"), 13, 700, CardUi.mutedColor);
                mail.setSingleLine(true);
                mail.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                infoColumn.addView(mail);
                String joinDate = account.optString("tarih");
                String joinedText = "";
                // The first 19 characters are parsed as a UTC timestamp and reformatted in the
                // device's default time zone with Turkish month names. A value of 10 to 18
                // characters makes substring(0, 19) throw, so the catch falls back to showing its
                // first 10 characters. Shorter values leave the label empty.
                if (joinDate != null && joinDate.length() >= 10) {
                    try {
                        java.text.DateFormat iso = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ROOT);
                        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
                        java.util.Date joinedAt = iso.parse(joinDate.substring(0, 19));
                        joinedText = "Kat\u0131ld\u0131: " + new java.text.SimpleDateFormat("d MMM yyyy \u00b7 HH:mm", new Locale("tr")).format(joinedAt);
                    } catch (Exception ex) {
                        joinedText = "Kat\u0131ld\u0131: " + joinDate.substring(0, 10);
                    }
                }
                infoColumn.addView(ListScreens.createTextView(activity, joinedText, 12, 400, CardUi.mutedColor));
                row.addView(infoColumn, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

                LinearLayout countColumn = new LinearLayout(activity);
                countColumn.setOrientation(LinearLayout.VERTICAL);
                countColumn.setGravity(Gravity.CENTER);
                TextView cardCount = ListScreens.createTextView(activity, String.valueOf(account.optInt("kart")), 20, 900, CardUi.accentColor);
                countColumn.addView(cardCount);
                countColumn.addView(ListScreens.createTextView(activity, "kart", 11, 700, CardUi.mutedColor));
                row.addView(countColumn);

                list.addView(row);
            }
        }
        // Counts rendered rows rather than array length, so null elements or a filter that
        // excludes everything still shows a message. The text differs depending on whether a
        // filter was typed.
        if (shown == 0) {
            TextView emptyLabel = ListScreens.createTextView(activity, filter.isEmpty() ? "Hen\u00fcz hesap yok." : "E\u015fle\u015fen hesap yok.", 15, 700, CardUi.mutedColor);
            emptyLabel.setPadding(CardUi.dp(activity, 8), CardUi.dp(activity, 16), 0, 0);
            list.addView(emptyLabel);
        }
    }

    /**
     * Replaces the whole content view with either the registration or the sign-in form, chosen by
     * startInRegister. The same method is used for both modes, and the toggle and forgot-password
     * listeners receive the callback.
     */
    public static void showAuthScreen(MainActivity activity, boolean startInRegister, OnFinishedCallback callback) {
        activity.getWindow().setStatusBarColor(CardUi.accentColor);
        activity.getWindow().setNavigationBarColor(Color.WHITE);

        ScrollView scrollView = new ScrollView(activity);
        scrollView.setFillViewport(true);
        scrollView.setBackgroundColor(Color.WHITE);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(root);

        // mor -> pembe başlık bandı
        LinearLayout head = new LinearLayout(activity);
        head.setOrientation(LinearLayout.VERTICAL);
        head.setGravity(Gravity.CENTER_HORIZONTAL);
        head.setBackground(new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{CardUi.accentColor, CardUi.pinkColor}));
        head.setPadding(CardUi.dp(activity, 24), CardUi.dp(activity, 44), CardUi.dp(activity, 24), CardUi.dp(activity, 30));
        ImageView logo = new ImageView(activity);
        logo.setImageResource(R.drawable.ic_logo);
        LinearLayout.LayoutParams logoParams = new LinearLayout.LayoutParams(CardUi.dp(activity, 110), CardUi.dp(activity, 110));
        head.addView(logo, logoParams);
        TextView title = CardUi.createTextView(activity, startInRegister ? "Hesab\u0131n\u0131 olu\u015ftur" : "Tekrar ho\u015f geldin!", 28, false, Color.WHITE);
        title.setTypeface(CardUi.loadTypeface(activity, 900));
        title.setPadding(0, CardUi.dp(activity, 12), 0, CardUi.dp(activity, 4));
        title.setGravity(Gravity.CENTER);
        head.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        TextView subtitle = CardUi.createTextView(activity, startInRegister ? "20 kart \u00fccretsiz, kredi kart\u0131 gerekmez" : "Kaydettiklerin seni bekliyor", 15, false, Color.argb(235, 255, 255, 255));
        subtitle.setTypeface(CardUi.loadTypeface(activity, 700));
        subtitle.setGravity(Gravity.CENTER);
        head.addView(subtitle, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        root.addView(head);

        LinearLayout body = new LinearLayout(activity);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setPadding(CardUi.dp(activity, 24), CardUi.dp(activity, 22), CardUi.dp(activity, 24), CardUi.dp(activity, 24));
        root.addView(body);

        // Input types: text with capitalised words, email text, and password text.
        EditText nameInput = createStyledEditText(activity, "Ad\u0131n", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        EditText emailInput = createStyledEditText(activity, "E-posta", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        EditText passwordInput = createStyledEditText(activity, startInRegister ? "\u015eifre (en az 8 karakter)" : "\u015eifre", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        EditText passwordConfirmInput = createStyledEditText(activity, "\u015eifre tekrar", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        CheckBox agreeCheck = new CheckBox(activity);

        if (startInRegister) body.addView(nameInput);
        body.addView(emailInput);
        // The password field must not be added to body directly: withVisibilityToggle makes it a
        // child of its own FrameLayout, and a view can have only one parent.
        body.addView(withVisibilityToggle(activity, passwordInput));
        // IME_ACTION_NEXT moves to the next field. IME_ACTION_DONE finishes, on the last field of each mode.
        nameInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        emailInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        passwordInput.setImeOptions(startInRegister ? EditorInfo.IME_ACTION_NEXT : EditorInfo.IME_ACTION_DONE);
        passwordConfirmInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        if (startInRegister) {
            body.addView(withVisibilityToggle(activity, passwordConfirmInput));
            agreeCheck.setText("Kullan\u0131m ko\u015fullar\u0131n\u0131 ve gizlilik metnini kabul ediyorum");
            agreeCheck.setTextSize(13);
            agreeCheck.setTextColor(CardUi.mutedColor);
            agreeCheck.setTypeface(CardUi.loadTypeface(activity, 400));
            agreeCheck.setButtonTintList(ColorStateList.valueOf(CardUi.accentColor));
            body.addView(agreeCheck);
            body.addView(createPrivacyLink(activity));
        }

        // The error label starts empty. It is handed to SignUpClickListener below so validation
        // messages appear above the button.
        TextView error = CardUi.createTextView(activity, "", 14, true, Color.rgb(225, 60, 90));
        error.setPadding(0, CardUi.dp(activity, 8), 0, 0);
        body.addView(error);
        Button action = CardUi.createButton(activity, startInRegister ? "Hesap olu\u015ftur" : "Giri\u015f yap", true);
        body.addView(action);

        if (!startInRegister) {
            TextView forgot = CardUi.createTextView(activity, "\u015eifremi unuttum", 14, true, CardUi.accentColor);
            forgot.setGravity(Gravity.CENTER);
            forgot.setPadding(0, CardUi.dp(activity, 14), 0, 0);
            forgot.setOnClickListener(new DialogActionListener2(activity, emailInput, callback, 2));
            body.addView(forgot);
        }

        TextView toggle = CardUi.createTextView(activity, startInRegister ? "Zaten hesab\u0131n var m\u0131? Giri\u015f yap" : "Hesab\u0131n yok mu? Hemen olu\u015ftur", 15, true, CardUi.accentColor);
        toggle.setGravity(Gravity.CENTER);
        toggle.setPadding(0, CardUi.dp(activity, 20), 0, 0);
        toggle.setOnClickListener(new AuthModeToggleListener(activity, startInRegister, callback));
        body.addView(toggle);

        // Insets are applied after the scroll view becomes the content view, on that same root
        // view.
        activity.setContentView(scrollView);
        CardUi.applyInsetPadding(scrollView, false);

        // Both password fields share one handler built around the action button. Only the field
        // that is last in the current mode gets the Done IME action.
        EditorActionClickListener enterHandler = new EditorActionClickListener(action);
        passwordInput.setOnEditorActionListener(enterHandler);
        passwordConfirmInput.setOnEditorActionListener(enterHandler);
        action.setOnClickListener(new SignUpClickListener(emailInput, passwordInput, error, startInRegister, nameInput, passwordConfirmInput, agreeCheck, action, activity, callback));
    }

    /**
     * The field must still have the LinearLayout params from createStyledEditText; other params
     * fail the cast. The field's height and bottom margin move to the FrameLayout wrapper, so the
     * wrapped field keeps the same 54dp height and 12dp spacing as the plain fields.
     */
    public static FrameLayout withVisibilityToggle(MainActivity activity, EditText passwordInput) {
        FrameLayout layer = new FrameLayout(activity);
        LinearLayout.LayoutParams fieldParams = (LinearLayout.LayoutParams) passwordInput.getLayoutParams();
        passwordInput.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, fieldParams.height));
        // 52dp of end padding keeps typed text clear of the 48dp eye button that overlaps the
        // field.
        passwordInput.setPadding(CardUi.dp(activity, 16), 0, CardUi.dp(activity, 52), 0);
        layer.addView(passwordInput);
        TextView eye = CardUi.createTextView(activity, "\ud83d\udc41", 18, false, CardUi.mutedColor);
        eye.setGravity(Gravity.CENTER);
        eye.setAlpha(0.55f);
        eye.setOnClickListener(new ActionClickListener(2, passwordInput, eye));
        // The eye sits at the end, centred vertically.
        layer.addView(eye, new FrameLayout.LayoutParams(CardUi.dp(activity, 48), fieldParams.height, Gravity.END | Gravity.CENTER_VERTICAL));
        LinearLayout.LayoutParams wrapLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, fieldParams.height);
        wrapLp.bottomMargin = fieldParams.bottomMargin;
        layer.setLayoutParams(wrapLp);
        return layer;
    }

    /**
     * Returns null when profil.jpg is missing from app storage or cannot be decoded. The image is
     * scaled to a sizePx square without keeping its aspect ratio, so a non-square photo is
     * stretched. sizePx must be positive.
     */
    public static Bitmap loadCircularProfileImage(MainActivity activity, int sizePx) {
        File file = new File(activity.getFilesDir(), "profil.jpg");
        if (!file.exists()) return null;
        Bitmap source = BitmapFactory.decodeFile(new File(activity.getFilesDir(), "profil.jpg").getAbsolutePath());
        if (source == null) return null;
        Bitmap scaled = Bitmap.createScaledBitmap(source, sizePx, sizePx, true);
        // A fresh ARGB_8888 bitmap starts fully transparent, so everything outside the drawn
        // circle stays transparent.
        Bitmap round = Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.ARGB_8888);
        // Anti-aliasing gives a smooth circle edge.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(scaled, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The circle is centred with radius sizePx/2, so it touches all four edges; with sizePx
        // 100 it is centred at (50, 50) with radius 50.
        new Canvas(round).drawCircle(sizePx / 2f, sizePx / 2f, sizePx / 2f, paint);
        return round;
    }

    /**
     * A white rounded tile that stacks a large 24sp value in the given colour above a 12sp muted
     * label, both centred.
     */
    public static LinearLayout createStatTile(MainActivity activity, String value, String label, int valueColor) {
        LinearLayout tile = new LinearLayout(activity);
        tile.setOrientation(LinearLayout.VERTICAL);
        tile.setGravity(Gravity.CENTER);
        tile.setPadding(0, CardUi.dp(activity, 12), 0, CardUi.dp(activity, 12));
        tile.setBackground(CardUi.createRoundedBackground(CardUi.dp(activity, 18), Color.WHITE, 0));
        tile.addView(ListScreens.createTextView(activity, value, 24, 900, valueColor));
        tile.addView(ListScreens.createTextView(activity, label, 12, 700, CardUi.mutedColor));
        return tile;
    }
}
