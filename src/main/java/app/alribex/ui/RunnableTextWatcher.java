/*
 * After every edit, runs callbacks[0], read at that moment, so the caller can fill or swap the
 * slot after construction; the other two callbacks do nothing.
 */
package app.alribex.ui;

import android.text.Editable;
import android.text.TextWatcher;

public final class RunnableTextWatcher implements TextWatcher {
    public final Runnable[] callbacks;

    public RunnableTextWatcher(Runnable[] callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        callbacks[0].run();
    }

    @Override
    public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
    }
}
