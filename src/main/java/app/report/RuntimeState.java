package app.report;

/** Flow guard; non-null keeps the normal path. */
public final class RuntimeState {

	private static final String[] markers = new String[0];

	private RuntimeState() {
	}

	public static String[] getMarkers() {
		return markers;
	}
}
