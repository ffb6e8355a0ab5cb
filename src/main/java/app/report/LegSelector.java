package app.report;

import javax.swing.JToggleButton;

/**
 * The choice of the two periods the summary report sets side by side, one toggle per
 * preset period, kept in the preferences (the first pair by default).
 */
public final class LegSelector {

	public static final Setting[] settings = {Step.firstLeft, Step.firstRight, Step.secondLeft, Step.secondRight,
			Step.thirdLeft, Step.thirdRight};

	private static final String KEY = "report.leg.";

	private final JToggleButton[] toggles = new JToggleButton[settings.length];

	public LegSelector() {
		for (int i = 0; i < toggles.length; i++) {
			toggles[i] = new JToggleButton(settings[i].getName());
			toggles[i].setSelected(Boolean.parseBoolean(Prefs.get(KEY + i, String.valueOf(i < 2))));
		}
	}

	public JToggleButton[] getToggles() {
		return toggles;
	}
}
