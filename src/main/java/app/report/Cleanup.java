package app.report;

/**
 * The folder that exports are written to, and the release of memory no longer used.
 */
public final class Cleanup {

	/** the folder offered when none is chosen */
	public static final String defaultText = System.getProperty("user.home");

	/** where the folder chooser opens */
	public static final String startPath = System.getProperty("user.home");

	private static final String FOLDER = "folder";

	private Cleanup() {
	}

	/** the folder exports are written to */
	public static String getDirectory() {
		return Prefs.get(FOLDER, defaultText);
	}

	/** lets the memory of closed windows and finished runs go */
	public static void clean() {
		System.gc();
	}
}
