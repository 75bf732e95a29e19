package app.alribex.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Build;
import android.view.View;

import app.alribex.work.TaskRunnable;

import java.util.ArrayList;
import java.util.Random;

/**
 * Two-colour wordmark beside the home logo. Every 20 s (at once after a new card) it sweeps out to
 * the right with a trail and particles and slides back in: work/TaskRunnable 9 starts the sweep,
 * RippleAnimatorUpdateListener moves it and AnimatorListener 0 resets and reschedules it.
 */
public final class WordmarkView extends View {
    public static boolean highlightNew;
    public static long lastAnimationAt;
    public static boolean animationPending;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint firstPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint secondPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float offset, prevOffset, stretch, alpha = 1.0f, progress;
    public final ArrayList<float[]> particles = new ArrayList<>();
    public final Random random = new Random();
    public ValueAnimator animator;
    public final boolean animationEnabled = Build.VERSION.SDK_INT < Build.VERSION_CODES.O || ValueAnimator.areAnimatorsEnabled();
    public boolean running;
    public final Runnable restartRunnable = new TaskRunnable(9, this);

    public WordmarkView(Context context) {
        super(context);
        Typeface face = CardUi.loadTypeface(context, 900);
        for (Paint textPaint : new Paint[]{paint, firstPaint, secondPaint}) {
            textPaint.setTypeface(face);
            textPaint.setTextSize(dp(28));
        }
        paint.setColor(Color.WHITE);
        firstPaint.setColor(Color.WHITE);
        secondPaint.setColor(CardUi.goldColor);
    }

    public float dp(int value) {
        return value * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), (int) Math.ceil(dp(4) - metrics.ascent + metrics.descent));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float baseline = dp(2) - paint.getFontMetrics().ascent;
        float centerY = 0.64f * baseline;
        for (float[] particle : particles) {
            paint.setAlpha((int) (particle[3] * 200));
            canvas.drawCircle(particle[0], particle[1], particle[2], paint);
        }
        // The trail fades in from its left end up to the start of the text.
        if (stretch > 0) {
            paint.setAlpha(255);
            paint.setShader(new LinearGradient(offset - stretch, 0, offset, 0, Color.TRANSPARENT, Color.argb((int) (140 * alpha), 255, 255, 255), Shader.TileMode.CLAMP));
            canvas.drawRoundRect(offset - stretch, centerY - dp(5), offset, centerY + dp(5), dp(5), dp(5), paint);
            paint.setShader(null);
        }
        firstPaint.setAlpha((int) (255 * alpha));
        secondPaint.setAlpha((int) (255 * alpha));
        canvas.drawText("Lum", offset, baseline, firstPaint);
        canvas.drawText("ora", offset + firstPaint.measureText("Lum"), baseline, secondPaint);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        running = true;
        // The home screen is rebuilt often, so the 20 s rhythm lives in the statics: a new card
        // or a sweep a detached wordmark never ran starts at once, otherwise the rest of the pause.
        long wait = highlightNew || animationPending ? 0 : Math.max(0, lastAnimationAt + 20000 - System.currentTimeMillis());
        highlightNew = false;
        animationPending = true;
        postDelayed(restartRunnable, wait);
    }

    @Override
    protected void onDetachedFromWindow() {
        running = false;
        removeCallbacks(restartRunnable);
        if (animator != null) animator.cancel();
        super.onDetachedFromWindow();
    }
}
