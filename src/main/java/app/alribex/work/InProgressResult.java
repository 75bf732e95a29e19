/*
 * Marker result whose only behavior is printing itself as IN_PROGRESS.
 */
package app.alribex.work;

import app.alribex.base.Logger;

public final class InProgressResult extends Logger {
	@Override
	public final String toString() {
		return "IN_PROGRESS";
	}

}
