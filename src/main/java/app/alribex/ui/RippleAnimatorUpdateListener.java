/*
 * Drives the WordmarkView through a 2250 ms streak animation. On each frame it writes the view's
 * offset, alpha, stretch and particle list, then invalidates it. Up to 1200 ms the mark speeds off
 * towards finalOffset, stretching, fading and shedding particles. Until 1550 ms it stays hidden,
 * and after that it slides back in from the left.
 */
package app.alribex.ui;

import android.animation.ValueAnimator;

public final class RippleAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final WordmarkView owner;
    public final float finalOffset;
    public final float distance;

    public RippleAnimatorUpdateListener(WordmarkView owner, float finalOffset, float distance) {
        this.owner = owner;
        this.finalOffset = finalOffset;
        this.distance = distance;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The animated value is treated as a fraction of 2250 ms; 0.5 gives 1125 ms.
        long elapsed = (long) ((Float) animation.getAnimatedValue() * 2250.0f);
        WordmarkView wordmark = owner;
        float ascent = wordmark.paint.getFontMetrics().ascent;
        float target = this.finalOffset;
        float centerY = 0.64f * (wordmark.dp(2) + (-ascent));
        if (elapsed < 1200) {
            float fraction = elapsed / 1200.0f;
            // fraction^3.2 starts slowly: at 600 ms (fraction 0.5) the offset is about 11% of
            // finalOffset.
            wordmark.offset = ((float) Math.pow(fraction, 3.2d)) * target;
            float delta = Math.max(0.0f, wordmark.offset - wordmark.prevOffset);
            wordmark.prevOffset = wordmark.offset;
            wordmark.stretch = Math.min(wordmark.dp(220), delta * 6.0f);
            // Alpha fades over the last quarter: at fraction 0.875 it is 0.5.
            wordmark.alpha = fraction < 0.75f ? 1.0f : Math.max(0.0f, 1.0f - ((fraction - 0.75f) / 0.25f));
            if (delta > wordmark.dp(2)) {
                for (int i = 0; i < 2; i++) {
                    wordmark.particles.add(new float[]{wordmark.offset - (wordmark.random.nextFloat() * delta * 1.5f), centerY + ((wordmark.random.nextFloat() - 0.5f) * wordmark.dp(26)), wordmark.dp(3) + (wordmark.random.nextFloat() * wordmark.dp(3)), 1.0f});
                }
            }
        } else if (elapsed < 1550) {
            wordmark.alpha = 0.0f;
            wordmark.stretch = 0.0f;
            wordmark.offset = target;
        } else {
            // Cubic ease-out: at 1900 ms the remaining part is 0.5, so progress is 1 - 0.125 =
            // 0.875.
            float progress = 1.0f - ((float) Math.pow(1.0f - ((elapsed - 1550) / 700.0f), 3.0d));
            wordmark.offset = (-(this.distance + wordmark.dp(20))) * (1.0f - progress);
            wordmark.alpha = progress;
            wordmark.stretch = 0.0f;
        }
        // Iterating backwards lets remove(index) drop particles without skipping the next one.
        // Each update multiplies a particle's alpha by 0.88, so a particle starting at 1.0 is
        // removed after 23 updates.
        for (int index = wordmark.particles.size() - 1; index >= 0; index--) {
            float[] particle = wordmark.particles.get(index);
            float fade = particle[3] * 0.88f;
            particle[3] = fade;
            if (fade < 0.06f) {
                wordmark.particles.remove(index);
            }
        }
        wordmark.invalidate();
    }
}
