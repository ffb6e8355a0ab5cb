/*
 * Checked exception with no message, fields or constructors of its own.
 */
package app.report;

@SuppressWarnings("serial")
public class AppException3 extends Exception {
}
