/*
 * Builds a five-page onboarding flow into a given FrameLayout, one page per call. showPage clears
 * the stack and rebuilds the requested page from the index-aligned tables: a gradient background
 * with matching system bar colours, a skip link, an icon in a translucent circle, title and body
 * text, a dot progress row and a call-to-action button. The static direction and currentPage
 * fields are shared with the listeners that call showPage; a non-zero direction animates one page
 * entry and is then reset. The final page changes the button label and adds a login link.
 */
package app.alribex.ui;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.alribex.MainActivity;

// 5 sayfalık ilk kurulum tanıtımı. Her sayfa görseli gradyan zemin, animasyonlu
// giriş ve noktalı ilerleme çubuğuyla. Son sayfadan sonra giriş/kayıt ekranı.
public abstract class OnboardingPages {
	/**
	 * Slide direction for the next showPage call: its sign picks the side the page enters from,
	 * and 0 means no animation.
	 */
	public static int direction = 0;
	/**
	 * Last page index shown, compared with the requested index to detect a forward move.
	 */
	public static int currentPage = 0;

	/**
	 * Title and body per page; it must stay aligned with PAGE_IMAGES and PAGE_COLORS, since all
	 * three are indexed by the same page number.
	 */
	public static final String[][] PAGE_TEXTS = {{"Alribex'ya hoş geldin!", "Instagram, TikTok ve YouTube'da kaydettiklerin artık kaybolup gitmesin."}, {"Tek dokunuşla kaydet", "Beğendiğin gönderide Paylaş ➜ Alribex'ya dokun. Gerisini yapay zekâ halleder."}, {"İşe yarayan kartlar", "📍 Mekanlar haritada\n🍳 Tarifler alışveriş listende\n🛍️ Ürünler fiyat karşılaştırmada"}, {"Yakınından geçerken haber verelim", "Kaydettiğin bir kafe, restoran ya da mağazanın yanından geçerken telefonun seni dürter: \"Kaydettiğin yer birkaç adım ötede!\""}, {"Hadi başlayalım", "Hesabını oluştur, 20 kartı ücretsiz dene."}};

	// Sayfa görsellerinin kaynak kimlikleri
	public static final int[] PAGE_IMAGES = {2131034161, 2131034162, 2131034163, 2131034165, 2131034164};

	/**
	 * Two gradient colours per page: the first also tints the status bar and the button text, the
	 * second tints the navigation bar.
	 */
	public static final int[][] PAGE_COLORS = {{Color.rgb(123, 97, 255), Color.rgb(255, 126, 179)}, {Color.rgb(255, 126, 179), Color.rgb(255, 159, 122)}, {Color.rgb(52, 211, 163), Color.rgb(123, 97, 255)}, {Color.rgb(255, 126, 179), Color.rgb(123, 97, 255)}, {Color.rgb(123, 97, 255), Color.rgb(52, 180, 255)}};

	public static void showPage(MainActivity context, FrameLayout displayStack, int page, OnboardingCallback refresher) {
		String loginLabel;
		// A forward move with no direction set still slides in from the right; a move to a lower
		// index keeps whatever direction the caller set.
		if (page > currentPage && direction == 0) {
			direction = 1;
		}
		currentPage = page;
		displayStack.removeAllViews();
		String[] texts = PAGE_TEXTS[page];
		boolean isLastPage = page == 4;
		GradientDrawable.Orientation orientation = GradientDrawable.Orientation.TL_BR;
		displayStack.setBackground(new GradientDrawable(orientation, PAGE_COLORS[page]));
		context.getWindow().setStatusBarColor(PAGE_COLORS[page][0]);
		context.getWindow().setNavigationBarColor(PAGE_COLORS[page][1]);
		LinearLayout inner = new LinearLayout(context);
		inner.setOrientation(LinearLayout.VERTICAL);
		inner.setGravity(Gravity.CENTER_HORIZONTAL);
		inner.setPadding(CardUi.dp(context, 26), CardUi.dp(context, 16), CardUi.dp(context, 26), CardUi.dp(context, 20));
		displayStack.addView(inner, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		CardUi.applyInsetPadding(inner, true);
		if (direction != 0) {
			// Starts 35% of the screen width to the side, e.g. 378 px on a 1080 px wide screen,
			// then slides back and fades in over 260 ms.
			inner.setTranslationX(direction * context.getResources().getDisplayMetrics().widthPixels * 0.35f);
			inner.setAlpha(0.0f);
			inner.animate().translationX(0.0f).alpha(1.0f).setDuration(260).setInterpolator(new DecelerateInterpolator()).start();
		}
		// Reset so a later call animates only if a caller sets a direction again or the forward
		// rule applies.
		direction = 0;
		// On the last page the skip view is still added with its listener, only with empty text.
		TextView skip = CardUi.createTextView(context, isLastPage ? "" : "Atla", 15, true, Color.WHITE);
		skip.setTypeface(CardUi.loadTypeface(context, 700));
		skip.setGravity(Gravity.END);
		skip.setOnClickListener(new DialogActionListener2(context, displayStack, refresher, 5));
		inner.addView(skip, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		// This spacer and the one after the body share the free height equally, centring the icon
		// and text block between the skip row and the progress dots.
		inner.addView(new View(context), new LinearLayout.LayoutParams(1, 0, 1));
		FrameLayout iconBg = new FrameLayout(context);
		GradientDrawable iconCircle = new GradientDrawable();
		iconCircle.setShape(GradientDrawable.OVAL);
		iconCircle.setColor(Color.argb(60, 255, 255, 255));
		iconBg.setBackground(iconCircle);
		ImageView icon = new ImageView(context);
		icon.setImageResource(PAGE_IMAGES[page]);
		icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int screenDp = Math.round(metrics.heightPixels / metrics.density);
		// Extra space for enlarged fonts: a font scale of 1.3 gives round(0.3 × 160) = 48 dp.
		int fontPush = Math.round((metrics.scaledDensity / metrics.density - 1f) * 160);
		// Circle size in dp is screen height minus 440 minus the font penalty, clamped to 150–270.
		// An 800 dp screen at scale 1.3 gives 312, clamped to 270; a 640 dp screen at scale 1.0
		// gives 200.
		int circleDp = Math.max(150, Math.min(270, screenDp - 440 - fontPush));
		// The icon fills 85% of the circle with integer division, e.g. 229 dp inside a 270 dp
		// circle.
		iconBg.addView(icon, new FrameLayout.LayoutParams(CardUi.dp(context, circleDp * 85 / 100), CardUi.dp(context, circleDp * 85 / 100), Gravity.CENTER));
		inner.addView(iconBg, new LinearLayout.LayoutParams(CardUi.dp(context, circleDp), CardUi.dp(context, circleDp)));
		TextView title = CardUi.createTextView(context, texts[0], 30, true, Color.WHITE);
		title.setTypeface(CardUi.loadTypeface(context, 900));
		title.setGravity(Gravity.CENTER);
		title.setPadding(0, CardUi.dp(context, 26), 0, CardUi.dp(context, 10));
		inner.addView(title);
		TextView body = CardUi.createTextView(context, texts[1], 17, false, Color.WHITE);
		body.setTypeface(CardUi.loadTypeface(context, 700));
		body.setGravity(Gravity.CENTER);
		body.setLineSpacing(0.0f, 1.3f);
		inner.addView(body);
		inner.addView(new View(context), new LinearLayout.LayoutParams(1, 0, 1));
		LinearLayout progress = new LinearLayout(context);
		progress.setGravity(Gravity.CENTER);
		// One dot per page; the current page's dot is gold and 26 dp wide, the rest are
		// translucent and 10 dp wide.
		for (int i = 0; i < 5; i++) {
			int dotWidth;
			View dot = new View(context);
			int dotColor = i == page ? CardUi.goldColor : Color.argb(110, 255, 255, 255);
			dot.setBackground(CardUi.createRoundedBackground(CardUi.dp(context, 5), dotColor, 0));
			if (i == page) {
				dotWidth = 26;
			} else {
				dotWidth = 10;
			}
			LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(CardUi.dp(context, dotWidth), CardUi.dp(context, 10));
			dotParams.leftMargin = CardUi.dp(context, 4);
			dotParams.rightMargin = CardUi.dp(context, 4);
			progress.addView(dot, dotParams);
		}
		inner.addView(progress);
		String label = isLastPage ? "Hesap oluştur" : "İleri";
		int ctaColor = PAGE_COLORS[page][0];
		Button cta = new Button(context);
		cta.setText(label);
		cta.setAllCaps(false);
		cta.setTextSize(18.0f);
		cta.setTypeface(CardUi.loadTypeface(context, 900));
		cta.setTextColor(ctaColor);
		cta.setStateListAnimator(null);
		cta.setElevation(CardUi.dp(context, 6));
		cta.setBackground(CardUi.createRoundedBackground(CardUi.dp(context, 29), Color.WHITE, 0));
		LinearLayout.LayoutParams ctaParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CardUi.dp(context, 58));
		ctaParams.topMargin = CardUi.dp(context, 22);
		inner.addView(cta, ctaParams);
		// The listener gets this page index and the last-page flag, so it either shows page + 1 or
		// opens the auth screen.
		cta.setOnClickListener(new OnboardingNextListener(isLastPage, context, displayStack, page, refresher));
		if (isLastPage) {
			loginLabel = "Zaten hesabım var · Giriş yap";
			TextView loginLink = CardUi.createTextView(context, loginLabel, 16, true, Color.WHITE);
			loginLink.setTypeface(CardUi.loadTypeface(context, 900));
			loginLink.setGravity(Gravity.CENTER);
			loginLink.setPadding(0, CardUi.dp(context, 16), 0, CardUi.dp(context, 4));
			loginLink.setOnClickListener(new ActionClickListener(6, context, refresher));
			inner.addView(loginLink, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
	}
}
