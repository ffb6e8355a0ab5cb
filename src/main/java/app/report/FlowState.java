package app.report;

/** Flow guard; non-null keeps the normal path. */
public final class FlowState {

	private static final String[] current = new String[0];

	private FlowState() {
	}

	public static String[] current() {
		return current;
	}
}
