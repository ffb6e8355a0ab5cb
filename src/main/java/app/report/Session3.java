package app.report;

/** Flow guard of the sources; null keeps the normal path. */
public final class Session3 {

	private Session3() {
	}

	public static String getState() {
		return null;
	}
}
