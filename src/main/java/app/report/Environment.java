package app.report;

import java.awt.Component;

/**
 * The edition restrictions that hold while the program is not licensed: only
 * the current and the previous month can be reported, and the export is shut.
 */
public final class Environment {

	public static final Environment INSTANCE = new Environment();

	private Environment() {
	}

	/**
	 * Whether the restrictions hold: as long as the licence refuses.
	 */
	public boolean isRestricted() {
		return !Licence.INSTANCE.isValid(false);
	}

	/**
	 * Whether a restricted job may run; a refusal shows the licence notice when asked to.
	 */
	public boolean check(boolean notify) {
		if (!isRestricted()) {
			return true;
		}
		return Licence.INSTANCE.isValid(notify);
	}

	/**
	 * Whether a period may be reported: while restricted, only within the
	 * current and the previous month. A refusal shows the licence notice when
	 * asked to, over the given window (or the main window).
	 */
	public boolean check(DateRange2 range, boolean notify, Component owner) {
		if (!isRestricted()) {
			return true;
		}
		Key today = TimeZoneCache.forZone(TimeZones.zoneOffsetMinus8Alias);
		Key first = today.shiftByDate(0, -1, 0).startOfMonth();
		if (!range.start.isBefore(first)) {
			return true;
		}
		if (notify) {
			Licence.INSTANCE.showNotice(owner != null ? owner : AppContext.getInstance());
		}
		return false;
	}
}
