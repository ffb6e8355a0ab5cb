/*
 * Listener for start, error-message and enable/disable toggle notifications.
 */
package app.report;

public interface Callback {

	public abstract void onStart();

	public abstract void onError(String message);

	public abstract void onToggle(boolean enable);
}
