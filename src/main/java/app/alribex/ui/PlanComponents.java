package app.alribex.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Parts of the Premium panel's plan picker.
 */
public final class PlanComponents {
    /**
     * Receives the store prices for the two plan options built by CardUi.createPlanOption
     * (options[0] yearly, options[1] monthly). Without prices the built-in 499 TL / 59 TL stay.
     */
    public static final class PlanOptionList implements ResultHandler {
        public final int kind;
        public final View[] options;

        public PlanOptionList(int kind, View[] options) {
            this.kind = kind;
            this.options = options;
        }

        @Override
        public final void onResult(String monthlyPrice, String yearlyPrice) {
            if (monthlyPrice != null && yearlyPrice != null) {
                ((TextView) ((LinearLayout) options[0]).getChildAt(1)).setText(yearlyPrice + " / yıl");
                ((TextView) ((LinearLayout) options[1]).getChildAt(1)).setText(monthlyPrice + " / ay");
                // The savings note is worked out from the built-in prices only.
                ((LinearLayout) options[0]).getChildAt(2).setVisibility(View.GONE);
            }
        }
    }
}
