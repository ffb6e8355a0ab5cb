/*
 * Declares a single no-argument callback that implementers run through execute.
 */
package app.report;

public interface Callback2 {

	public abstract void execute();
}
