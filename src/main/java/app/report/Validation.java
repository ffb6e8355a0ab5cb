package app.report;

/**
 * Whether parsed amounts are checked against the totals a page states.
 */
public final class Validation {

	public static boolean strict = false;

	private Validation() {
	}
}
