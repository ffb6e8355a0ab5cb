package app.report;

/** Flow guards of the table sources; their values keep the normal path. */
public final class ControlFlags {

	private static final String[] flags = new String[0];

	private ControlFlags() {
	}

	public static int getBranchState() {
		return 0;
	}

	public static int getLoopState() {
		return 1;
	}

	public static String[] getFlags() {
		return flags;
	}

	public static int primary() {
		return 0;
	}

	public static int secondary() {
		return 1;
	}
}
