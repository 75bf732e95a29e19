package app.alribex.ui;

import android.animation.ValueAnimator;

public final class RippleAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final SearchBar owner;
    public final float finalOffset;
    public final float distance;

    public RippleAnimatorUpdateListener(SearchBar owner, float finalOffset, float distance) {
        this.owner = owner;
        this.finalOffset = finalOffset;
        this.distance = distance;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // Maps the animated value (expected 0..1) onto a 2250 ms timeline. 0–1200 moves out,
        // 1200–1550 stays hidden at target, and 1550–2250 slides back in.
        long elapsed = (long) ((Float) animation.getAnimatedValue() * 2250.0f);
        SearchBar searchBar = owner;
        float ascent = searchBar.paint.getFontMetrics().ascent;
        float target = this.finalOffset;
        float centerY = 0.64f * (searchBar.dp(2) + (-ascent));
        if (elapsed < 1200) {
            float fraction = elapsed / 1200.0f;
            // Ease-in with exponent 3.2: halfway through, offset is about 0.109 of target
            // (0.5^3.2).
            searchBar.offset = ((float) Math.pow(fraction, 3.2d)) * target;
            float delta = Math.max(0.0f, searchBar.offset - searchBar.prevOffset);
            searchBar.prevOffset = searchBar.offset;
            searchBar.stretch = Math.min(searchBar.dp(220), delta * 6.0f);
            // Fully opaque until 75%, then a linear fade; at fraction 0.875 alpha is 0.5.
            searchBar.alpha = fraction < 0.75f ? 1.0f : Math.max(0.0f, 1.0f - ((fraction - 0.75f) / 0.25f));
            // Only frames that move more than 2 dp spawn particles, two each. Each sits behind
            // offset, within ±13 dp of centerY, with a radius of 3–6 dp and alpha 1.
            if (delta > searchBar.dp(2)) {
                for (int i = 0; i < 2; i++) {
                    searchBar.particles.add(new float[]{searchBar.offset - (searchBar.random.nextFloat() * delta * 1.5f), centerY + ((searchBar.random.nextFloat() - 0.5f) * searchBar.dp(26)), searchBar.dp(3) + (searchBar.random.nextFloat() * searchBar.dp(3)), 1.0f});
                }
            }
        } else if (elapsed < 1550) {
            searchBar.alpha = 0.0f;
            searchBar.stretch = 0.0f;
            searchBar.offset = target;
        } else {
            // Ease-out cubic over 700 ms, starting distance + 20 dp to the left of zero.
            float progress = 1.0f - ((float) Math.pow(1.0f - ((elapsed - 1550) / 700.0f), 3.0d));
            searchBar.offset = (-(this.distance + searchBar.dp(20))) * (1.0f - progress);
            searchBar.alpha = progress;
            searchBar.stretch = 0.0f;
        }
        // Iterates backwards so removing by index skips nothing. Alpha is multiplied by 0.88 each
        // update and a particle is dropped below 0.06, on about the 23rd update.
        for (int index = searchBar.particles.size() - 1; index >= 0; index--) {
            float[] particle = searchBar.particles.get(index);
            float fade = particle[3] * 0.88f;
            particle[3] = fade;
            if (fade < 0.06f) {
                searchBar.particles.remove(index);
            }
        }
        searchBar.invalidate();
    }
}
