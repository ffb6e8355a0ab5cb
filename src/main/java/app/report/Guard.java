package app.report;

/** Flow guard; non-null keeps the normal path. */
public final class Guard {

	private static final String[] current = new String[0];

	private Guard() {
	}

	public static void check() {
	}

	public static String[] current() {
		return current;
	}
}
