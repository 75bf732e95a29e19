/*
 * Called when the consent form finishes. It calls AppUtils.startAdLoading with the host's activity
 * and callback only if the host's consentInfo.a() holds at that moment, and otherwise does
 * nothing.
 */
package app.alribex.ui;

import consentlisteners.FormDoneListener;

public final class ConsentFormCallback implements FormDoneListener {
    public final ConsentController host;

    public ConsentFormCallback(ConsentController host) {
        this.host = host;
    }

    @Override // consentlisteners.FormDoneListener
    public final void onFormDone() {
        ConsentController controller = this.host;
        if (controller.consentInfo.a()) {
            AppUtils.startAdLoading(controller.activity, controller.callback);
        }
    }
}
