/*
 * Single-method callback; SignUpClickListener stores one alongside its form fields.
 */
package app.alribex.ui;

public interface OnFinishedCallback {
    void onFinished();
}
