package app.report;

/** Flow guards of the sources; their values keep the normal path. */
public final class Flags {

	private static final int[] state = new int[0];

	private Flags() {
	}

	public static int getLevel() {
		return 0;
	}

	public static int getPhase() {
		return 0;
	}

	public static int getThreshold() {
		return 1;
	}

	public static int[] state() {
		return state;
	}
}
