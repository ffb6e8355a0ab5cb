package app.report;

/** Flow guard of the string helpers; null keeps the normal path. */
public final class ControlFlow {

	private ControlFlow() {
	}

	public static int[] flags() {
		return null;
	}
}
