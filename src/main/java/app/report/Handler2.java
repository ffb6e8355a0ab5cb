/*
 * Callback that receives a Session2; each implementation decides what accept does with it.
 */
package app.report;

public interface Handler2 {
	void accept(Session2 session);
}
