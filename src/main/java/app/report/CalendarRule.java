package app.report;

import java.io.File;

/**
 * The guard type (the element type of the shared guard arrays), the int[]
 * flag the guards test, and the helper that saves a fetched page for
 * debugging (when Config2.debug is set).
 */
public final class CalendarRule {

	private static int[] state = new int[0];

	private CalendarRule() {
	}

	public static int[] getState() {
		return state;
	}

	public static void setState(int[] value) {
		state = value;
	}

	/**
	 * Saves a fetched page to the temporary folder, named after the account
	 * and the step.
	 */
	public static void dump(UrlResource page, Session2 owner, String label) {
		if (page == null) {
			return;
		}
		String name = (owner == null ? "" : owner.getDisplayName()) + '-' + label + '-' + System.currentTimeMillis() + ".html";
		page.saveToFile(new File(System.getProperty("java.io.tmpdir"), name.replaceAll("[^\\w.-]", "_")).getPath());
	}
}
