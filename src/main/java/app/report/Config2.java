package app.report;

/**
 * Settings read at start: whether fetched pages are saved for debugging and
 * whether password fields show their text.
 */
public final class Config2 {

	/** saves each fetched page through CalendarRule.dump */
	public static boolean debug = Boolean.getBoolean("report.debug");

	public static boolean showPasswords = Boolean.getBoolean("report.showPasswords");

	private Config2() {
	}
}
