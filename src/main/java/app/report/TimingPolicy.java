package app.report;

/**
 * A placeholder account of the results list (a sensor without figures of its own),
 * and the flag that tells whether the demo figures were checked.
 */
public final class TimingPolicy extends BaseSensor {

	private static boolean unchecked = false;

	public TimingPolicy(String name) {
		super(name);
	}

	public static boolean isUnchecked() {
		return unchecked;
	}

	public static void setChecked(boolean checked) {
		unchecked = !checked;
	}
}
