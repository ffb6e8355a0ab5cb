package app.report;

/**
 * Markers shared by the row values (null unless set).
 */
public final class ReportState {

	private static String[] markers = null;

	private ReportState() {
	}

	public static String[] getMarkers() {
		return markers;
	}

	public static void setMarkers(String[] markers) {
		ReportState.markers = markers;
	}
}
