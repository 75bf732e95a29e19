/*
 * Shared SUCCESS and IN_PROGRESS instances, created once when the interface initializes.
 */
package app.alribex.work;

public interface StateConstants {
	public static final SuccessStatus success = new SuccessStatus();
	public static final InProgressResult inProgress = new InProgressResult();

}
