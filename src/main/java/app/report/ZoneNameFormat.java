package app.report;

import java.util.TimeZone;

/**
 * The accrual of a sensor (a BaseSensor kind): its figures, with the number
 * pattern and the unit that the sensor's settings name.
 */
public class ZoneNameFormat extends BaseAccrual {

	private final String pattern;
	private final String unit;

	public ZoneNameFormat(String pattern, String unit, String segmentId, TimeZone timeZone) {
		super(segmentId, segmentId, timeZone);
		this.pattern = pattern;
		this.unit = unit;
	}

	@Override
	public String getPattern() {
		return pattern;
	}

	@Override
	public String getUnit() {
		return unit;
	}
}
