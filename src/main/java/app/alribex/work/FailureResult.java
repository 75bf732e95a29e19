package app.alribex.work;

import app.alribex.base.Logger;

import com.google.android.gms.internal.consent_sdk.F2;

public final class FailureResult extends Logger {
	public final Throwable error;

	/**
	 * toString reads the throwable's message, so error must not be null.
	 */
	public FailureResult(Throwable error) {
		this.error = error;
	}

	@Override
	public final String toString() {
		return F2.i("FAILURE (", this.error.getMessage(), ")");
	}

}
