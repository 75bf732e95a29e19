package app.alribex.ui;

/**
 * onFormDone() has an empty body, so calling it has no effect.
 */
public final class EmptyCallback implements consentlisteners.FormDoneListener {
    @Override
    public final void onFormDone() {
    }
}
