/*
 * Builds the app's Android views in code, with no layout XML. It covers the upgrade panel and its
 * dialog, list rows for saved cards, and the card detail dialog with its per-type fields and
 * action buttons. Shared helpers handle the common styling: dp conversion, rounded and gradient
 * backgrounds, badges, buttons and text views. Fonts come from a typeface cache that lives for the
 * whole process. Cards are JSON objects whose "tur" value picks the fields, colors and actions.
 * Dialog actions reach their dialog through a one-element holder array, which is filled only after
 * every listener has been built.
 */
package app.alribex.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import app.alribex.R;
import app.alribex.tasks.TaskRunnable;
import app.alribex.tasks.ActionRunnable;
import app.alribex.tasks.BackgroundTask;

// Ekranlar arası ortak arayüz parçaları.
//  - Logo başlığı ve Premium paneli.
//  - Liste kartı ve kart detay diyaloğu.
public abstract class CardUi {

    // Alribex paleti.
    public static final int accentColor = 0xFF7B61FF;
    public static final int mutedColor = 0xFF6B6880;
    /**
     * Light fill used for outlined buttons and behind decoded card images, so rounded corners have
     * a color while the bitmap is clipped.
     */
    public static final int lightBgColor = Color.rgb(239, 235, 255);
    public static final int greenColor = 0xFF16B88A;

    public static final int darkColor = 0xFF241E46;
    public static final int paleBgColor = 0xFFF8F6FF;
    public static final int pinkColor = 0xFFFF7EB3;
    public static final int goldColor = 0xFFFFC94D;

    // Kart hatası bildirimindeki seçenekler ve sunucuya giden neden kodları (aynı sırada).
    public static final String[] REASON_CODES = {"yer", "tur", "bilgi", "alakasiz"};
    /**
     * Kept index-aligned with REASON_CODES: the option chosen at position i is sent as
     * REASON_CODES[i] by buildReportJson. Reordering or resizing one array without the other sends
     * the wrong reason code.
     */
    public static final String[] PROBLEM_LABELS = {
            "📍 Yanlış yer / mekan", "🔀 Yanlış tür (ör. tarif değil ürün)",
            "✏️ Bilgiler eksik ya da hatalı", "🙈 Gönderiyle ilgisi yok"
    };
    // Yerel Nunito yazı tipi (assets/font'tan); bir kez okunup saklanır, her yerde tutarlı.
    public static final HashMap<Integer, Typeface> typefaceCache = new HashMap<>();

    // Premium paneli: maskot, açıklama, reklam ödülü satırı, dönem seçimi ve
    // abone ol / paylaş / şimdi değil butonları.
    public static LinearLayout buildPremiumPanel(Activity activity, final Runnable onAfterUpgrade,
                                                 final NavigationTarget nav) {
        // The panel is returned unattached, and the caller adds it to a dialog or screen.
        // onAfterUpgrade is handed to the ad-row listener, the subscribe listener and the "not
        // now" button. nav reaches only the ad-row listener.
        LinearLayout wrap = new LinearLayout(activity);
        wrap.setOrientation(LinearLayout.VERTICAL);
        // All sizes go through dp(), so spacing scales with screen density instead of being fixed
        // pixels.
        int pad = dp(activity, 4);
        wrap.setPadding(pad, pad, pad, pad);

        ImageView mascot = new ImageView(activity);
        mascot.setImageResource(R.drawable.maskot);
        LinearLayout.LayoutParams mascotParams = new LinearLayout.LayoutParams(dp(activity, 72), dp(activity, 72));
        mascotParams.gravity = Gravity.CENTER_HORIZONTAL;
        wrap.addView(mascot, mascotParams);

        TextView title = createTextView(activity, "Ücretsiz 20 kartın bitti", 20, true, accentColor);
        title.setGravity(Gravity.CENTER);
        wrap.addView(title);

        TextView body = createTextView(activity,
                "Alribex Premium ile sınırsız kaydet:\n"
                        + "• Sınırsız mekan, tarif ve ürün kartı\n"
                        + "• Alışveriş listesi ve harita\n"
                        + "• Fiyat alarmı (yakında)", 14, false, 0xFF444444);
        body.setPadding(0, dp(activity, 8), 0, dp(activity, 6));
        wrap.addView(body);

        // Reklam ödülü yalnız oturum açmış, Premium olmayan hesaplar için; günlük hak
        // bitince satır soluk ve tıklanamaz gösterilir.
        boolean adVisible = !CardRepository.getToken(activity).isEmpty()
                && !CardRepository.getPrefs(activity).getBoolean("premium", false);
        // With no session token, or with the stored premium flag set, the ad row is left out
        // entirely rather than shown disabled.
        if (adVisible) {
            // A missing "odulHak" reads as 0, so the row is shown faded and without a click
            // handler until a positive count has been stored.
            final int odulLeft = CardRepository.getPrefs(activity).getInt("odulHak", 0);
            // A missing "odulKart" defaults to 3. The value only feeds the title text, e.g.
            // "Reklam izle, 3 kart kazan".
            int odulKart = activity.getSharedPreferences("alribex", Context.MODE_PRIVATE)
                    .getInt("odulKart", 3);

            LinearLayout adRow = new LinearLayout(activity);
            adRow.setGravity(Gravity.CENTER_VERTICAL);
            adRow.setPadding(dp(activity, 14), dp(activity, 12), dp(activity, 14), dp(activity, 12));
            // The radius is 16dp, with a 2px stroke because the stroke color is non-zero.
            adRow.setBackground(createRoundedBackground(dp(activity, 16), Color.rgb(232, 250, 242), Color.rgb(120, 210, 170)));
            LinearLayout.LayoutParams adLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            adLp.topMargin = dp(activity, 4);
            adLp.bottomMargin = dp(activity, 6);
            adRow.setLayoutParams(adLp);

            adRow.addView(createTextView(activity, "🎬", 26, false, Color.BLACK));
            LinearLayout adText = new LinearLayout(activity);
            adText.setOrientation(LinearLayout.VERTICAL);
            adText.setPadding(dp(activity, 12), 0, 0, 0);
            TextView adTitle = createTextView(activity, "Reklam izle, " + odulKart + " kart kazan", 16, true, darkColor);
            adTitle.setTypeface(loadTypeface(activity, 900));
            adText.addView(adTitle);
            adText.addView(createTextView(activity,
                    odulLeft > 0 ? "Kısa bir reklam · bugün " + odulLeft + " hakkın var"
                            : "Bugünkü hakkın bitti, yarın yine gel", 12, false, mutedColor));
            // A zero width plus weight 1 lets the text column take all width left over after the
            // emoji, so long texts wrap instead of pushing the row wider.
            adRow.addView(adText, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            // The click listener is attached only while uses remain. Otherwise the row is dimmed
            // to 60% alpha and has no listener, so taps do nothing.
            if (odulLeft > 0) {
                adRow.setOnClickListener(new DialogActionListener2(activity, onAfterUpgrade, nav, 6));
            } else {
                adRow.setAlpha(0.6f);
            }
            wrap.addView(adRow);
        }

        // Dönem seçimi (varsayılan yıllık).
        final String[] subPeriod = {"yillik"};
        // subPeriod is a one-element array so listeners created now can change or read the chosen
        // period later. It starts at "yillik", matching periodOptions[0], which is the one drawn
        // highlighted.
        final View[] periodOptions = new View[2];
        // Slot 0 is the yearly option and slot 1 the monthly one. The indices passed to
        // PeriodSelectClickListener below rely on this order.
        periodOptions[0] = createPlanOption(activity, "Yıllık", "499 TL / yıl", "Ayda yaklaşık 42 TL · %30 tasarruf", true);
        periodOptions[1] = createPlanOption(activity, "Aylık", "59 TL / ay", "İstediğin zaman iptal", false);
        // One TaskRunnable of kind 20 holds the same subPeriod and periodOptions arrays, and both
        // period listeners share it.
        final TaskRunnable highlightPeriods = new TaskRunnable(subPeriod, periodOptions, activity, 20);
        periodOptions[0].setOnClickListener(new PeriodSelectClickListener(subPeriod, highlightPeriods, 0));
        periodOptions[1].setOnClickListener(new PeriodSelectClickListener(subPeriod, highlightPeriods, 1));
        wrap.addView(periodOptions[0]);
        wrap.addView(periodOptions[1]);
        // coupons wraps the same periodOptions array, not a copy, so anything it changes shows on
        // the options already added to the panel.
        final PlanComponents.PlanOptionList coupons = new PlanComponents.PlanOptionList(10, periodOptions);

        // subscribeAction goes to runIfLoggedIn twice: inside a kind-15 TaskRunnable together with
        // coupons, and as the second argument. This runs while the panel is being built, before it
        // is shown.
        final ActionRunnable subscribeAction = new ActionRunnable(26, activity, coupons);
        UiHelper.runIfLoggedIn(activity,
                new TaskRunnable(activity, subscribeAction, coupons, 15),
                subscribeAction);

        Button subscribe = createButton(activity, "Abone ol", true);
        // The subPeriod array is passed, not its current string, so the listener sees whichever
        // period was tapped last.
        subscribe.setOnClickListener(new RecipeActionListener(subscribe, activity, subPeriod, onAfterUpgrade, 0));
        wrap.addView(subscribe);

        // Abonelik yenileme ve iptal bilgisi.
        TextView terms = createTextView(activity,
                "Abonelik Google Play hesabından ödenir ve iptal edilmedikçe her dönem sonunda kendiliğinden yenilenir. İstediğin zaman Google Play ➜ Abonelikler'den iptal edebilirsin.",
                11, false, mutedColor);
        terms.setPadding(0, dp(activity, 6), 0, 0);
        wrap.addView(terms);

        Button share = createButton(activity, "Alribex'yı arkadaşına gönder", false);
        // The share button gets the activity, with kind 2.
        share.setOnClickListener(new MultiActionClickListener(2, activity));
        wrap.addView(share);

        Button later = createButton(activity, "Şimdi değil", false);
        // The dismiss button gets the caller's onAfterUpgrade. In showPremiumDialog that callback
        // holds the dialog holder.
        later.setOnClickListener(new MultiActionClickListener(3, onAfterUpgrade));
        wrap.addView(later);
        return wrap;
    }

    // Premium panelini bir diyalogda gösterir.
    public static void showPremiumDialog(final Activity activity) {
        // The panel is wrapped in a ScrollView because its height can exceed short screens,
        // especially when the ad row is present.
        ScrollView sv = new ScrollView(activity);
        sv.setPadding(dp(activity, 18), dp(activity, 16), dp(activity, 18), dp(activity, 8));
        // The holder is created empty so the DispatchRunnable can be built before the dialog
        // exists.
        final AlertDialog[] holder = new AlertDialog[1];
        // nav is null here, so the ad-row listener receives no navigation target when the panel is
        // shown as a dialog.
        sv.addView(buildPremiumPanel(activity, new DispatchRunnable(1, holder), null));
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(sv).create();
        // The dialog is stored before show(), so any callback that runs after it appears finds the
        // dialog in holder[0].
        holder[0] = dialog;
        dialog.show();
    }

    // Linki ACTION_VIEW ile açar.
    public static void openUrl(Activity activity, String url) {
        // Any exception, such as no installed app handling ACTION_VIEW for this URI or a null url,
        // is turned into a short toast instead of a crash.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            Toast.makeText(activity, "Açılamadı", Toast.LENGTH_SHORT).show();
        }
    }

    // list kartı içinde açıklayıcı alt başlık üret — kısa, tür alanlarını kullanır.
    public static String buildCardSubtitle(JSONObject card) {
        // Each type contributes its own short fields, joined with " · ". A place with kategori
        // "Kafe", ilce "Kadıköy", an empty sehir and fiyat_seviyesi "₺₺" gives "Kafe · Kadıköy ·
        // ₺₺".
        String type = card.optString("tur");
        if (type.equals("mekan")) {
            JSONObject venue = card.optJSONObject("mekan");
            // A missing "mekan" object is fine here: optTrimmedString returns null for every
            // field, so the result is "".
            return joinNonEmpty(" · ", optTrimmedString("kategori", venue), optTrimmedString("ilce", venue),
                    optTrimmedString("sehir", venue), optTrimmedString("fiyat_seviyesi", venue));
        }
        if (type.equals("tarif")) {
            JSONObject recipe = card.optJSONObject("tarif");
            // Only recipes need this early return, because the recipe fields are read directly
            // from the object. Place and product fields go through null-tolerant helpers.
            if (recipe == null) {
                return "";
            }
            JSONArray recipeIngredients = recipe.optJSONArray("malzemeler");
            // An absent or empty ingredient array adds nothing. Five ingredients give "5 malzeme".
            String recipeCount = recipeIngredients == null || recipeIngredients.length() == 0 ? null : recipeIngredients.length() + " malzeme";
            // isNull covers both a missing key and JSON null. The cast truncates, so 12.7 gives
            // "12 dk", and a non-numeric value reads as NaN, which casts to 0.
            String recipeTime = recipe.isNull("sure_dakika") ? null : (int) recipe.optDouble("sure_dakika") + " dk";
            // With 5 ingredients and 25 minutes this returns "5 malzeme · 25 dk". With neither it
            // returns "".
            return joinNonEmpty(" · ", recipeCount, recipeTime);
        }
        if (type.equals("urun")) {
            JSONObject product = card.optJSONObject("urun");
            return joinNonEmpty(" · ", optTrimmedString("marka", product), formatPrice(product), optTrimmedString("satici", product));
        }
        // Unknown types, and cards without "tur" (optString gives ""), get no subtitle.
        // createCardView then skips the subtitle line.
        return "";
    }

    // Birden çok alanı bir ayraçla, boş olanı atlayarak birleştir.
    public static String joinNonEmpty(String sep, String... parts) {
        // The separator is added only before the second and later kept parts. Joining null, "a",
        // "" and "b" with " · " gives "a · b", and all-empty input gives "".
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            if (part != null && !part.isEmpty()) {
                if (builder.length() > 0) {
                    builder.append(sep);
                }
                builder.append(part);
            }
        }
        return builder.toString();
    }

    // Küçük renkli etiket (chip).
    public static TextView createBadge(Activity activity, String text, int color) {
        // Badges use white bold text on a rounded fill with no stroke, because 0 is passed as the
        // stroke color.
        TextView badge = createTextView(activity, text, 11, true, Color.WHITE);
        badge.setBackground(createRoundedBackground(dp(activity, 10), color, 0));
        badge.setPadding(dp(activity, 8), dp(activity, 2), dp(activity, 8), dp(activity, 3));
        // LinearLayout params are set here, so the badge must be added to a LinearLayout. Every
        // caller in this class does that.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = dp(activity, 4);
        badge.setLayoutParams(lp);
        return badge;
    }

    // Kart detayı: görsel, tür etiketi, başlık, özet, tür alanları ve aksiyon butonları.
    // Görsel yerel dosyadan gelir; yoksa tür renginde yedek gösterilir.
    public static void showCardDialog(final MainActivityTask reloadAction, final Activity activity, final JSONObject card) {
        // The dialog content goes in a ScrollView because recipes with many steps can be much
        // taller than the screen. Sections are added in a fixed order: image, badge, title,
        // summary, fields, then actions.
        ScrollView scrollView = new ScrollView(activity);
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(dp(activity, 20), dp(activity, 18), dp(activity, 20), dp(activity, 18));
        scrollView.addView(box);

        final String type = card.optString("tur");

        // Yerel görsel; yoksa tür renginde dolgu.
        View hero = createCardImage(activity, card, LinearLayout.LayoutParams.MATCH_PARENT, dp(activity, 190), dp(activity, 16));
        ((LinearLayout.LayoutParams) hero.getLayoutParams()).bottomMargin = dp(activity, 12);
        // The cast above works because createCardImage sets LinearLayout.LayoutParams in both its
        // image and placeholder branches.
        box.addView(hero);
        box.addView(createBadge(activity, getTypeLabel(type), getTypeColor(type)));
        box.addView(createTextView(activity, card.optString("baslik"), 20, true, Color.BLACK));

        TextView summary = createTextView(activity, card.optString("ozet"), 15, false, 0xFF444444);
        summary.setPadding(0, dp(activity, 6), 0, dp(activity, 6));
        box.addView(summary);

        // The body is one text block of "Label: value" lines. appendField drops null or empty
        // values, so missing fields leave no empty labels.
        StringBuilder body = new StringBuilder();
        if (type.equals("mekan")) {
            JSONObject venue = card.optJSONObject("mekan");
            appendField(body, "Ad", optTrimmedString("ad", venue));
            appendField(body, "Tür", optTrimmedString("kategori", venue));
            appendField(body, "Yer", joinNonEmpty(", ", optTrimmedString("ilce", venue), optTrimmedString("sehir", venue)));
            appendField(body, "Adres", optTrimmedString("adres", venue));
            appendField(body, "Fiyat", optTrimmedString("fiyat_seviyesi", venue));
        } else if (type.equals("tarif")) {
            JSONObject recipe = card.optJSONObject("tarif");
            if (recipe != null) {
                if (!recipe.isNull("sure_dakika")) {
                    appendField(body, "Süre", (int) recipe.optDouble("sure_dakika") + " dk");
                }
                if (!recipe.isNull("porsiyon")) {
                    // Servings are truncated to an int, so 2.0 is shown as "2".
                    appendField(body, "Porsiyon", String.valueOf((int) recipe.optDouble("porsiyon")));
                }
                JSONArray ingredients = recipe.optJSONArray("malzemeler");
                if (ingredients != null && ingredients.length() > 0) {
                    body.append("\nMalzemeler\n");
                    for (int i = 0; i < ingredients.length(); i++) {
                        JSONObject ingredient = ingredients.optJSONObject(i);
                        if (ingredient != null) {
                            // Each ingredient line joins the amount and name with a space. A null
                            // entry in the array is skipped rather than printed.
                            body.append("• ").append(joinNonEmpty(" ", optTrimmedString("miktar", ingredient), optTrimmedString("ad", ingredient))).append("\n");
                        }
                    }
                }
                JSONArray steps = recipe.optJSONArray("adimlar");
                if (steps != null && steps.length() > 0) {
                    body.append("\nYapılışı\n");
                    for (int i = 0; i < steps.length(); i++) {
                        // Steps are numbered from 1 (i + 1), and each step is read as a string
                        // whatever its JSON type.
                        body.append(i + 1).append(". ").append(steps.optString(i)).append("\n");
                    }
                }
            }
        } else if (type.equals("urun")) {
            JSONObject product = card.optJSONObject("urun");
            appendField(body, "Ürün", optTrimmedString("ad", product));
            appendField(body, "Marka", optTrimmedString("marka", product));
            appendField(body, "Kategori", optTrimmedString("kategori", product));
            appendField(body, "Fiyat", formatPrice(product));
            appendField(body, "Satıcı", optTrimmedString("satici", product));
        }

        // Items missing from the source post are listed comma-separated on one line. An absent or
        // empty array adds nothing.
        JSONArray missing = card.optJSONArray("eksik_bilgi");
        if (missing != null && missing.length() > 0) {
            body.append("\nGönderide bulunamayanlar: ");
            for (int i = 0; i < missing.length(); i++) {
                body.append(i > 0 ? ", " : "").append(missing.optString(i));
            }
            body.append("\n");
        }

        // guven is taken as a fraction: 0.873 becomes 87.3, rounded to 87, shown as "%87". A
        // missing value gives "%0".
        body.append("\nYapay zekânın güveni: %").append(Math.round(card.optDouble("guven", 0) * 100));
        // trim() removes the leading newline that a section header such as "\nMalzemeler" leaves
        // when no field precedes it, and the trailing newline of the last line.
        box.addView(createTextView(activity, body.toString().trim(), 15, false, Color.BLACK));

        // Butonların diyaloğu kapatabilmesi için tutucu.
        final AlertDialog[] holder = new AlertDialog[1];

        if (type.equals("mekan")) {
            JSONObject venue = card.optJSONObject("mekan");
            // When harita_arama is missing or blank, the map search falls back to the card title.
            String query = optTrimmedString("harita_arama", venue) != null ? optTrimmedString("harita_arama", venue) : card.optString("baslik");
            Button map = createButton(activity, "Haritada aç", true);
            map.setOnClickListener(new UrlClickListener(activity, query, 5));
            box.addView(map);
        }

        // Mekan puanı: ortalama, kullanıcının yıldızları ve durum metni.
        boolean isPlace = type.equals("mekan");
        final int muted = mutedColor;
        if (isPlace) {
            final JSONObject venue = card.optJSONObject("mekan");
            // A null key (name or city missing, per the message below) replaces the whole star UI
            // with a notice, so no rating can be sent for that place.
            final String puanKey = RatingUtils.placeKey(venue);

            LinearLayout starBox = new LinearLayout(activity);
            starBox.setOrientation(LinearLayout.VERTICAL);
            starBox.setPadding(dp(activity, 14), dp(activity, 12), dp(activity, 14), dp(activity, 12));
            starBox.setBackground(createRoundedBackground(dp(activity, 20), Color.rgb(255, 246, 214), 0));
            LinearLayout.LayoutParams starLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            starLp.topMargin = dp(activity, 12);
            starBox.setLayoutParams(starLp);

            if (puanKey == null) {
                starBox.addView(createTextView(activity, "⭐ Bu kartta mekanın adı ya da şehri eksik, puan verilemiyor.", 13, false, muted));
            } else {
                final TextView scoreView = createTextView(activity, "", 16, true, darkColor);
                scoreView.setTypeface(loadTypeface(activity, 900));
                starBox.addView(scoreView);
                TextView helper = createTextView(activity, "Senin puanın", 13, true, muted);
                helper.setPadding(0, dp(activity, 8), 0, 0);
                starBox.addView(helper);
                LinearLayout stars = new LinearLayout(activity);
                stars.setGravity(Gravity.CENTER_VERTICAL);
                // The five stars get content descriptions "1 yıldız" to "5 yıldız", so screen
                // readers can name each one.
                final TextView[] starViews = new TextView[5];
                for (int index = 0; index < 5; index = index + 1) {
                    starViews[index] = createTextView(activity, "★", 34, true, RatingUtils.mutedColor);
                    starViews[index].setGravity(Gravity.CENTER);
                    starViews[index].setContentDescription((index + 1) + " yıldız");
                    stars.addView(starViews[index], new LinearLayout.LayoutParams(dp(activity, 48), dp(activity, 48)));
                }
                starBox.addView(stars);
                final TextView rateLabel = createTextView(activity, "", 12, false, muted);
                starBox.addView(rateLabel);

                String statsKey = RatingUtils.placeKey(card.optJSONObject("mekan"));
                // currentStats is a one-element array shared by the painter, every star listener
                // and the background thread. Any of them can replace the stats object, and the
                // others see the replacement.
                final JSONObject[] currentStats = {statsKey == null ? null : RatingUtils.loadRatings(activity).optJSONObject(statsKey)};
                final BackgroundTask paintStars = new BackgroundTask(currentStats, scoreView, starViews, rateLabel, 8);
                // Stars are painted once right away from locally stored ratings, before the
                // background thread starts.
                paintStars.run();
                // Yıldıza tıklayınca o puan verilir.
                for (int index = 0; index < 5; index = index + 1) {
                    // Star i gets the value i + 1, so taps give ratings from 1 to 5. Each listener
                    // also gets reloadAction, so the list can be refreshed after a rating.
                    starViews[index].setOnClickListener(new RatingClickListener(activity, currentStats, index + 1, starViews, venue, paintStars, puanKey, reloadAction));
                }

                // Puan işi arka planda çalışır.
                new Thread(new app.task.TaskRunnable(activity, venue, puanKey, currentStats, paintStars, 3, false)).start();
            }
            box.addView(starBox);
        }

        // Mekana yaklaşınca haber verme anahtarı.
        if (isPlace) {
            LinearLayout nearBox = new LinearLayout(activity);
            nearBox.setGravity(Gravity.CENTER_VERTICAL);
            nearBox.setPadding(dp(activity, 14), dp(activity, 12), dp(activity, 14), dp(activity, 12));
            nearBox.setBackground(createRoundedBackground(dp(activity, 20), Color.rgb(230, 250, 243), 0));
            LinearLayout.LayoutParams nearLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            nearLp.topMargin = dp(activity, 12);
            nearBox.setLayoutParams(nearLp);

            TextView nearLabel = createTextView(activity, "", 15, true, darkColor);
            nearLabel.setTypeface(loadTypeface(activity, 900));
            nearBox.addView(nearLabel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            Switch nearSwitch = new Switch(activity);
            nearBox.addView(nearSwitch);

            // Kartta konum yoksa anahtar kapalı kalır.
            if (card.optBoolean("_konumYok")) {
                nearLabel.setText("🔔 Yakınına gelince haber ver\n");
                // Only the text of this temporary TextView is appended. Its smaller size and muted
                // color do not carry over into nearLabel.
                nearLabel.append(createTextView(activity, "Bu mekanın konumu bulunamadı (gönderide yer bilgisi çok az).", 12, false, muted).getText());
                nearSwitch.setEnabled(false);
            } else {
                nearLabel.setText("🔔 Yakınına gelince haber ver");
                // The switch is on only when the app-wide "yakin" preference is true and this card
                // has not been opted out with "_yakinKapali". Both default to off for missing
                // keys.
                boolean on = activity.getSharedPreferences("alribex", Context.MODE_PRIVATE).getBoolean("yakin", false)
                        && !card.optBoolean("_yakinKapali", false);
                nearSwitch.setChecked(on);
                // The listener is attached after setChecked, so setting the initial state does not
                // fire a change event.
                nearSwitch.setOnCheckedChangeListener(new CheckChangeListener(reloadAction, activity, card));
            }
            box.addView(nearBox);
        }

        if (type.equals("tarif")) {
            JSONObject recipe = card.optJSONObject("tarif");
            Button cart = createButton(activity, "Malzemeleri alışveriş listesine ekle", true);
            // recipe may be null if the card has no "tarif" object. It is passed as is, together
            // with the card and reloadAction.
            cart.setOnClickListener(new RecipeActionListener(recipe, activity, card, reloadAction, 1));
            box.addView(cart);
        }

        if (type.equals("urun")) {
            JSONObject product = card.optJSONObject("urun");
            // As with the map button, a blank or missing arama_metni falls back to the card title.
            String query = optTrimmedString("arama_metni", product) != null ? optTrimmedString("arama_metni", product) : card.optString("baslik");
            Button search = createButton(activity, "Fiyatları karşılaştır", true);
            search.setOnClickListener(new UrlClickListener(activity, query, 6));
            box.addView(search);

            // FırsatRadarı paylaşımı; zaten paylaşılmışsa buton kapalı.
            boolean shared = card.optBoolean("_fr", false);
            // The filled style is used only while the card is not yet shared. Once "_fr" is true,
            // the button turns outlined with a check-mark label.
            Button frButton = createButton(activity,
                    shared ? "✓ FırsatRadarı'nda paylaşıldı" : "🎯 FırsatRadarı'nda paylaş", !shared);
            if (shared) {
                frButton.setEnabled(false);
            }
            // The listener is attached even when the button is disabled, but a disabled button
            // does not deliver clicks.
            frButton.setOnClickListener(new ShareDialogClickListener(holder, activity, card, reloadAction));
            box.addView(frButton);
        }

        // Kaynak bağlantısı varsa orijinal gönderiyi açma butonu.
        String src = optTrimmedString("_link", card);
        if (src != null) {
            Button open = createButton(activity, "Orijinal gönderiyi aç", false);
            open.setOnClickListener(new UrlClickListener(activity, src, 7));
            box.addView(open);
        }

        Button send = createButton(activity, "Arkadaşınla paylaş", false);
        send.setOnClickListener(new CardShareClickListener(card, activity));
        box.addView(send);

        // Hata bildirimi: kaynak bağlantısı ve oturum gerekir.
        if (src != null && !CardRepository.getToken(activity).isEmpty()) {
            Button wrongBtn = createButton(activity, "⚠️ Kart yanlış mı?", false);
            wrongBtn.setOnClickListener(new FormClickListener(activity, card, src, holder, reloadAction, 2));
            box.addView(wrongBtn);
        }

        Button del = createButton(activity, "Sil", false);
        del.setTextColor(Color.rgb(200, 40, 40));
        // Same class as the share button, built with a different argument order, so a different
        // constructor handles deletion.
        del.setOnClickListener(new ShareDialogClickListener(activity, card, holder, reloadAction));
        box.addView(del);

        // holder[0] is filled only now, after every listener has received the array. Clicks can
        // only happen after show(), so listeners always find the dialog. "Kapat" has no listener
        // and simply closes the dialog.
        holder[0] = new AlertDialog.Builder(activity).setView(scrollView).setPositiveButton("Kapat", null).create();
        holder[0].show();
    }

    // ─── ortak stil yardımcıları ───
    public static int dp(Activity activity, int value) {
        // The value is multiplied by display density and rounded. At density 2.0, 14 gives 28 px;
        // at 2.625, 4 gives 10.5, which rounds to 11.
        return Math.round(value * activity.getResources().getDisplayMetrics().density);
    }

    // Tüm butonlar için ortak stil (yuvarlatılmış, Alribex moru/açık).
    public static Button createButton(Activity activity, String text, boolean filled) {
        // Buttons are full width and 50dp high with a 10dp top margin, set as LinearLayout params.
        // Filled buttons get white text on the accent gradient; outlined ones get accent text on
        // the light fill.
        Button button = new Button(activity);
        button.setText(text);
        // All-caps is turned off so labels keep the casing written in the strings.
        button.setAllCaps(false);
        button.setTextSize(15);
        button.setTextColor(filled ? Color.WHITE : accentColor);
        button.setTypeface(loadTypeface(activity, 800));
        // A null state list animator removes the platform's default press elevation, so the flat
        // custom backgrounds stay shadowless.
        button.setStateListAnimator(null);
        button.setBackground(filled ? createAccentGradient(activity)
                : createRoundedBackground(dp(activity, 14), lightBgColor, 0));
        button.setPadding(dp(activity, 14), 0, dp(activity, 14), 0);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(activity, 50));
        lp.topMargin = dp(activity, 10);
        button.setLayoutParams(lp);
        return button;
    }

    // JSON'dan fiyat değerini biçimlendir (örn. "89.9 TRY").
    public static String formatPrice(JSONObject product) {
        // Returns null when the product or its price is missing, so appendField and joinNonEmpty
        // skip the price.
        if (product == null || product.isNull("fiyat")) {
            return null;
        }
        double price = product.optDouble("fiyat");
        String currency = optTrimmedString("para_birimi", product);
        // Whole prices drop the decimal part: 89.0 becomes "89" and 89.9 stays "89.9". Without a
        // currency the result keeps a trailing space, e.g. "89 ".
        String number = price == Math.floor(price) ? String.valueOf((long) price) : String.valueOf(price);
        return number + " " + (currency == null ? "" : currency);
    }

    // Assets'teki yerel Nunito'yu ağırlığa göre seç (cache'li). Ağırlığı sabit 400/700/900'a indir.
    public static Typeface loadTypeface(Context context, int weight) {
        // Requested weights are bucketed: below 600 gives 400, 600 to 799 gives 700, and 800 or
        // more gives 900. Bold text (800) therefore loads the 900 file.
        int w = weight < 600 ? 400 : (weight < 800 ? 700 : 900);
        Typeface tf = typefaceCache.get(w);
        // The cache is keyed by bucket, so each font file is read at most once per process. If the
        // asset fails to load, the system default or default bold is cached instead, and the asset
        // is not tried again.
        if (tf == null) {
            try {
                tf = Typeface.createFromAsset(context.getAssets(), "font/Nunito-" + w + ".ttf");
            } catch (Exception e) {
                tf = w >= 700 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT;
            }
            typefaceCache.put(w, tf);
        }
        return tf;
    }

    // Galeriyi açar: Android 13+ için sistem fotoğraf seçici, öncesinde ACTION_GET_CONTENT.
    public static void pickImage(Activity activity, int requestCode) {
        Intent pick;
        // API 33 and up use the system photo picker. Older versions fall back to a generic content
        // picker limited to image MIME types.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            pick = new Intent(MediaStore.ACTION_PICK_IMAGES);
        } else {
            pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
        }
        try {
            // The picked image comes back through the activity's onActivityResult with this
            // requestCode. Having no handler app shows a toast instead of crashing.
            activity.startActivityForResult(pick, requestCode);
        } catch (Exception e) {
            Toast.makeText(activity, "Galeri açılamadı", Toast.LENGTH_SHORT).show();
        }
    }

    // ─── edge-to-edge / sistem çubukları ───
    // Kökün ilk dolgusunu saklayıp pencere boşluklarına (insets) göre dolguyu ayarlayan
    // dinleyiciyi bağlar.
    public static void applyInsetPadding(final ViewGroup view, final boolean initialTop) {
        // The layout's own padding is read once, before the listener is set, and passed to it as
        // fixed values. Insets from later dispatches can then be applied against that base.
        final int padLeft = view.getPaddingLeft();
        final int padTop = view.getPaddingTop();
        final int padRight = view.getPaddingRight();
        final int padBottom = view.getPaddingBottom();
        view.setOnApplyWindowInsetsListener(new InsetsPaddingListener(initialTop, padLeft, padTop, padRight, padBottom));
        // Insets are requested now, so the listener runs even if the window already dispatched
        // insets before it was attached.
        view.requestApplyInsets();
    }

    public static GradientDrawable createRoundedBackground(float radius, int color, int strokeColor) {
        // The stroke width is a raw 2 px, not dp. A strokeColor of 0 means no stroke, so a fully
        // transparent stroke cannot be requested.
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(radius);
        if (strokeColor != 0) {
            background.setStroke(2, strokeColor);
        }
        return background;
    }

    // Logo + "Alribex" başlığı.
    public static LinearLayout createLogoHeader(Activity activity) {
        // The header keeps LinearLayout's default horizontal orientation, so the mascot and title
        // sit side by side.
        LinearLayout header = new LinearLayout(activity);
        header.setGravity(Gravity.CENTER_VERTICAL);

        ImageView mascot = new ImageView(activity);
        mascot.setImageResource(R.drawable.maskot);
        header.addView(mascot, new LinearLayout.LayoutParams(dp(activity, 34), dp(activity, 34)));

        TextView title = createTextView(activity, "Alribex", 20, true, accentColor);
        title.setPadding(dp(activity, 8), 0, 0, 0);
        header.addView(title);
        return header;
    }

    // Liste kartı: görsel, tür etiketi, başlık, alt başlık, puan (mekan) ve özet;
    // tıklanınca detay açılır.
    public static LinearLayout createCardView(final MainActivityTask reloadAction, Activity activity, JSONObject card) {
        // A list row has the image on the left and a weighted text column on the right. Tapping
        // anywhere on the row runs the listener set at the end.
        LinearLayout item = new LinearLayout(activity);
        item.setOrientation(LinearLayout.HORIZONTAL);
        item.setPadding(dp(activity, 12), dp(activity, 12), dp(activity, 14), dp(activity, 12));
        // Beyaz, yuvarlatılmış kart.
        item.setBackground(createRoundedBackground(dp(activity, 20), Color.WHITE, 0));
        // Elevation gives the white card its shadow. Side margins of 2dp keep that shadow from
        // being cut off at the list edges.
        item.setElevation(dp(activity, 3));
        item.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = dp(activity, 12);
        params.leftMargin = dp(activity, 2);
        params.rightMargin = dp(activity, 2);
        item.setLayoutParams(params);

        // Sol: yuvarlak yerel görsel (yoksa tür renginde dolgu).
        item.addView(createCardImage(activity, card, dp(activity, 96), dp(activity, 96), dp(activity, 16)));

        // Sağ: etiket + başlık + alt başlık + puan rozeti (mekan) + özet (2 satır).
        LinearLayout textBox = new LinearLayout(activity);
        textBox.setOrientation(LinearLayout.VERTICAL);
        textBox.setPadding(dp(activity, 14), 0, 0, 0);
        String type = card.optString("tur");
        String typeText = getTypeLabel(type);
        // Etiket emojisiz gösterilir ("emoji yazı" → "yazı").
        String typeEmoji = type.equals("urun") ? "🛍️" : type.equals("mekan") ? "📍" : type.equals("tarif") ? "🍳" : "📌";
        // Removes the emoji and its space from the label, e.g. "🛍️ Ürün" becomes "Ürün". The
        // emojis here must match getTypeLabel's prefixes exactly; otherwise the label keeps its
        // emoji.
        textBox.addView(createBadge(activity, typeText.replace(typeEmoji.concat(" "), ""),
                getTypeColor(type)));
        TextView title = createTextView(activity, card.optString("baslik"), 16, false, darkColor);
        title.setTypeface(loadTypeface(activity, 800));
        title.setLineSpacing(0, 1.05f);
        title.setMaxLines(2);
        title.setEllipsize(TextUtils.TruncateAt.END);
        textBox.addView(title);

        // Alt başlık: türe göre kısa ipuçları tek satırda.
        String subtitle = buildCardSubtitle(card);
        if (!subtitle.isEmpty()) {
            TextView subLabel = createTextView(activity, subtitle, 12, true, getTypeColor(type));
            subLabel.setMaxLines(1);
            subLabel.setEllipsize(TextUtils.TruncateAt.END);
            textBox.addView(subLabel);
        }

        // Mekan puanı: kayıtlı puan varsa ortalama ve puan sayısı.
        boolean isPlace = "mekan".equals(card.optString("tur"));
        String ratingText = null;
        if (isPlace) {
            String key = RatingUtils.placeKey(card.optJSONObject("mekan"));
            JSONObject stats = key == null ? null : RatingUtils.loadRatings(activity).optJSONObject(key);
            // A rating line appears only when stored stats exist with a count above zero. For
            // example, 8 ratings give "★ " + formatted average + " · 8 puan".
            if (stats != null && stats.optInt("sayi") > 0) {
                ratingText = "★ " + RatingUtils.formatScore(stats.optDouble("ort"))
                        + " · " + stats.optInt("sayi") + " puan";
            }
        }
        if (ratingText != null) {
            TextView ratingLabel = createTextView(activity, ratingText, 12, true, RatingUtils.accentColor);
            ratingLabel.setTypeface(loadTypeface(activity, 900));
            textBox.addView(ratingLabel);
        }

        TextView summary = createTextView(activity, card.optString("ozet"), 13, false, mutedColor);
        summary.setMaxLines(2);
        summary.setEllipsize(TextUtils.TruncateAt.END);
        summary.setPadding(0, dp(activity, 2), 0, 0);
        textBox.addView(summary);
        // A zero width with weight 1 lets the text column fill the row beside the fixed 96dp
        // image, so the title and summary ellipsize instead of overflowing.
        item.addView(textBox, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

        // Tıklayınca detay açılır.
        item.setOnClickListener(new DialogActionListener2(activity, card, reloadAction, 7));
        return item;
    }

    // Abonelik seçeneği satırı: üstte başlık (+ rozet), altta büyük fiyat + kısa not.
    // highlight=true → altın tonlu, "En avantajlı" rozetli görünüm.
    public static LinearLayout createPlanOption(Activity activity, String title, String price, String note, boolean highlight) {
        LinearLayout option = new LinearLayout(activity);
        option.setOrientation(LinearLayout.VERTICAL);
        option.setPadding(dp(activity, 14), dp(activity, 10), dp(activity, 14), dp(activity, 10));
        // The highlighted option gets a gold stroke and warm fill plus an "En avantajlı" badge.
        // Others get a light stroke on white.
        int stroke = highlight ? goldColor : Color.rgb(226, 222, 245);
        int fill = highlight ? Color.rgb(255, 248, 225) : Color.WHITE;
        option.setBackground(createRoundedBackground(dp(activity, 16), fill, stroke));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = dp(activity, 8);
        option.setLayoutParams(params);

        LinearLayout titleRow = new LinearLayout(activity);
        TextView planTitle = createTextView(activity, title, 16, true, Color.BLACK);
        titleRow.addView(planTitle, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        if (highlight) {
            titleRow.addView(createBadge(activity, "En avantajlı", Color.rgb(196, 128, 10)));
        }
        option.addView(titleRow);

        TextView amount = createTextView(activity, price, 20, true, accentColor);
        option.addView(amount);
        TextView info = createTextView(activity, note, 12, false, mutedColor);
        option.addView(info);
        return option;
    }

    // Kart görseli: yerel dosya varsa yuvarlatılmış görsel, yoksa tür renginde gradyan
    // üzerinde emoji.
    public static View createCardImage(Activity activity, JSONObject card, int widthPx, int heightPx, final float corner) {
        // The image file is found by the card's "_id". A file that exists but cannot be decoded
        // makes decodeFile return null, so the placeholder is used.
        File imageFile = CardRepository.getCardImageFile(activity, card.optString("_id"));
        Bitmap bitmap = imageFile.exists() ? BitmapFactory.decodeFile(imageFile.getAbsolutePath()) : null;
        String type = card.optString("tur");

        if (bitmap != null) {
            ImageView imageView = new ImageView(activity);
            imageView.setImageBitmap(bitmap);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setBackground(createRoundedBackground(corner, lightBgColor, 0));

            // Clipping to the outline of the rounded background is what rounds the corners of the
            // bitmap itself.
            imageView.setClipToOutline(true);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(widthPx, heightPx));
            return imageView;
        }

        // Görsel yok: tür renginde gradyan üzerinde emoji.
        TextView placeholder = createTextView(activity,
                type.equals("tarif") ? "🍳" : type.equals("mekan") ? "📍" : type.equals("urun") ? "🛍️" : "📌",
                30, false, Color.WHITE);
        placeholder.setGravity(Gravity.CENTER);
        // The second gradient color lowers each RGB channel of the type color by 40, stopping at
        // 0. For the recipe color 0xFFFF9F1C, red 255 becomes 215, green 159 becomes 119 and blue
        // 28 becomes 0.
        GradientDrawable background = new GradientDrawable(GradientDrawable.Orientation.TL_BR,
                new int[]{getTypeColor(type), Color.argb(255, Math.max(0, Color.red(getTypeColor(type)) - 40), Math.max(0, Color.green(getTypeColor(type)) - 40), Math.max(0, Color.blue(getTypeColor(type)) - 40))});
        background.setCornerRadius(corner);
        placeholder.setBackground(background);
        placeholder.setLayoutParams(new LinearLayout.LayoutParams(widthPx, heightPx));
        return placeholder;
    }

    // ─── kart alanı yardımcıları ───
    // Alan yoksa, null ya da boşsa null döner; değilse kırpılmış metni döner.
    public static String optTrimmedString(String name, JSONObject object) {
        // Missing keys, JSON null, and whitespace-only text all give null. "  Kadıköy " gives
        // "Kadıköy", and a number such as 5 is returned as "5".
        if (object == null || object.isNull(name)) {
            return null;
        }
        String value = object.optString(name, "").trim();
        return value.isEmpty() ? null : value;
    }

    /**
     * Writes one "Label: value" line, skipping null or empty values. Used for every simple field
     * in the detail body.
     */
    public static void appendField(StringBuilder builder, String label, String value) {
        if (value != null && !value.isEmpty()) {
            builder.append(label).append(": ").append(value).append("\n");
        }
    }

    public static String getTypeLabel(String cardType) {
        // Callers pass optString results, which are "" rather than null when "tur" is missing, so
        // the switch never sees null and falls back to "📌 Diğer".
        switch (cardType) {
            case "mekan": 
                return "📍 Mekan";
            case "tarif": 
                return "🍳 Tarif";
            case "urun": 
                return "🛍️ Ürün";
            default: 
                return "📌 Diğer";
        }
    }

    // Tür → ortak renk (kart görseli, alt başlık ve badge aynı rengi kullanıyor).
    public static int getTypeColor(String cardType) {
        // The same type-to-color mapping drives badges, subtitles and placeholder gradients, so
        // one card type looks consistent across the list and the detail view.
        switch (cardType) {
            case "mekan":
                return greenColor;
            case "tarif":
                return 0xFFFF9F1C;
            case "urun":
                return 0xFFFF5C8A;
            default:
                return accentColor;
        }
    }

    // Hata bildirimi gövdesi: link, neden kodu (negatif indeks → "diger") ve isteğe bağlı
    // "yeniden" işareti.
    public static JSONObject buildReportJson(int codeIndex, String link, boolean redo) {
        // A negative index is sent as "diger". Other indices must lie within REASON_CODES, and
        // "yeniden" is added only when redo is true.
        JSONObject body = new JSONObject();
        try {
            body.put("link", link).put("neden", codeIndex >= 0 ? REASON_CODES[codeIndex] : "diger");
            if (redo) {
                body.put("yeniden", true);
            }
        } catch (Exception ignore) {
        }
        return body;
    }

    /**
     * Sizes are in sp, the unit setTextSize(float) uses. Bold maps to weight 800, which
     * loadTypeface turns into the 900 font.
     */
    public static TextView createTextView(Activity activity, String text, int sizeSp, boolean bold, int color) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextSize(sizeSp);
        view.setTextColor(color);
        view.setTypeface(loadTypeface(activity, bold ? 800 : 400));
        return view;
    }

    /**
     * The gradient runs left to right from the accent to pink, with the same 14dp radius as
     * outlined buttons, so filled and outlined buttons share one shape.
     */
    public static GradientDrawable createAccentGradient(Activity activity) {
        GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{accentColor, pinkColor});
        gradient.setCornerRadius(dp(activity, 14));
        return gradient;
    }

}
