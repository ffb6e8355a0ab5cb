package app.report;

/** Flow guard of the statistics sources; non-null keeps the normal path. */
public final class FlagUtils {

	private static final int[] stateTable = new int[0];

	private FlagUtils() {
	}

	public static int[] getStateTable() {
		return stateTable;
	}
}
