package app.report;

/** Flow guards of the database source; 0 keeps the normal path. */
public final class ModeFlags {

	private ModeFlags() {
	}

	public static int connectMode() {
		return 0;
	}

	public static int processMode() {
		return 0;
	}
}
