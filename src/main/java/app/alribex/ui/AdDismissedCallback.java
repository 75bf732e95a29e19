/*
 * Resets AppUtils.adLoading to false whenever b is called, whatever its argument.
 */
package app.alribex.ui;

public final class AdDismissedCallback extends n0.b_2 {
    @Override
    public final void b(n0.k_2 adError) {
        AppUtils.adLoading = false;
    }
}
