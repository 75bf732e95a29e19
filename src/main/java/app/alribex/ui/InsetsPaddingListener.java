/*
 * Pads a view so its content clears the system bars and the on-screen keyboard. Each time insets
 * are applied, the current insets are added to the fixed base padding.
 */
package app.alribex.ui;

import android.graphics.Insets;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

public final class InsetsPaddingListener implements View.OnApplyWindowInsetsListener {
    public final int paddingLeft;
    public final int paddingTop;
    public final boolean useTopInset;
    public final int paddingRight;
    public final int paddingBottom;

    public InsetsPaddingListener(boolean useTopInset, int left, int top, int right, int bottom) {
        this.paddingLeft = left;
        this.paddingTop = top;
        this.useTopInset = useTopInset;
        this.paddingRight = right;
        this.paddingBottom = bottom;
    }

    @Override
    public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
        int topInset;
        int bottomInset;
        // From API 30 the bottom is the larger of the system bar inset and the keyboard inset; 48
        // and 300 give 300, so content sits above an open keyboard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Insets systemBars = insets.getInsets(WindowInsets.Type.systemBars());
            Insets ime = insets.getInsets(WindowInsets.Type.ime());
            topInset = systemBars.top;
            bottomInset = Math.max(systemBars.bottom, ime.bottom);
        } else {
            topInset = insets.getSystemWindowInsetTop();
            bottomInset = insets.getSystemWindowInsetBottom();
        }
        // The top inset is added only when requested; left and right always use the base values.
        int topPadding = useTopInset ? topInset : 0;
        // Padding is rebuilt from the stored base values, so repeated inset passes do not pile up.
        v.setPadding(paddingLeft, paddingTop + topPadding, paddingRight, paddingBottom + bottomInset);
        return insets;
    }
}
