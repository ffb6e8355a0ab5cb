package app.report;

/**
 * Reads durations as pages show them.
 */
public final class TimeParser {

	private TimeParser() {
	}

	/** A duration "h:mm" or "h:mm:ss" (or a plain number of hours) in minutes. */
	public static int parseTotal(String text) {
		String[] parts = text.trim().split(":");
		if (parts.length == 1)
			return (int) Math.round(NumberParser2.parseDouble(parts[0]) * 60);
		int minutes = NumberParser2.parseInt(parts[0]) * 60 + NumberParser2.parseInt(parts[1]);
		if (parts.length > 2 && NumberParser2.parseInt(parts[2]) >= 30)
			minutes++;
		return minutes;
	}
}
