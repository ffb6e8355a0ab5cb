package app.report;

/** Flow guards of the sources and the accruals; non-null keeps the normal path. */
public final class FlowGuard {

	private static final int[] current = new int[0];
	private static final String[] state = new String[0];

	private FlowGuard() {
	}

	public static int[] current() {
		return current;
	}

	public static String currentKey() {
		return "";
	}

	public static String[] state() {
		return state;
	}
}
