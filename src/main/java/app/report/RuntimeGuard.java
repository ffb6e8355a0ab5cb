package app.report;

/** Flow guard; non-null keeps the normal path. */
public final class RuntimeGuard {

	private static final int[] state = new int[0];

	private RuntimeGuard() {
	}

	public static int[] state() {
		return state;
	}
}
