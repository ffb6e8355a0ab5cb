package app.report;

/** Flow guard of the totals; non-null keeps the normal path. */
public final class RuntimeFlags {

	private static final String[] marker = new String[0];

	private RuntimeFlags() {
	}

	public static String[] getMarker() {
		return marker;
	}
}
