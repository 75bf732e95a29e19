/*
 * Marker status whose only behavior is printing itself as SUCCESS.
 */
package app.alribex.work;

import app.alribex.base.Logger;

public final class SuccessStatus extends Logger {
	@Override
	public final String toString() {
		return "SUCCESS";
	}

}
