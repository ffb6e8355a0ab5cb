package app.report;

/**
 * Opaque guard state: current() is non-null on the normal path.
 */
public class Token {

	private static int[] current;

	static {
		record(new int[4]);
	}

	public static int[] current() {
		return current;
	}

	public static void record(int[] state) {
		current = state;
	}
}
