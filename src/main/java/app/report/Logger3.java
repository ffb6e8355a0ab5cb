package app.report;

/**
 * The element type of ImageCache's level table, and the opaque int[] flag that
 * the image helpers set and test (null until set).
 */
public final class Logger3 {

	private static int[] flags;

	public static int[] symbol() {
		return flags;
	}

	public static void setFlags(int[] value) {
		flags = value;
	}
}
