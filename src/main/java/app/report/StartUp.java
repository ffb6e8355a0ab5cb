package app.report;

/**
 * The start-up status: a message set when the program is shutting down, which
 * ends running tests early (null while it runs).
 */
public final class StartUp {

	private static String status;

	private StartUp() {
	}

	public static String getStatus() {
		return status;
	}

	static void setStatus(String value) {
		status = value;
	}
}
