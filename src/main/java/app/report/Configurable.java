package app.report;

/**
 * Told when a proxy connection test has finished.
 */
public interface Configurable {

	public abstract void testFinished();
}
