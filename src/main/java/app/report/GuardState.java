package app.report;

/** Flow guard; non-null keeps the normal path. */
public final class GuardState {

	private static final String[] current = new String[0];

	private GuardState() {
	}

	public static String[] current() {
		return current;
	}
}
