/*
 * Abstract Session2 base for sensor sessions that reports itself inactive and builds its timer as
 * a ZoneNameFormat from its pattern and mode. It also holds a static CalendarRule array with
 * accessors.
 */
package app.report;

import java.util.TimeZone;

public abstract class BaseSensor extends Session2
{
	protected BaseSensor(String context)
	{
		super(context);
	}
	
	@Override
	public boolean isActive()
	{
		return false;
	}

	/**
	 * Final, so subclasses such as TickSensor and ScheduleLoader all get this timer.
	 */
	protected final BaseAccrual createTimer(String segmentId, TimeZone tz)
	{
		return new ZoneNameFormat(getPattern(), getMode(), segmentId, tz);
	}

	/**
	 * @param sharedSensors The sharedSensors to set.
	 */
	public static void setSharedSensors(CalendarRule[] sharedSensors)
	{
		BaseSensor.sharedSensors = sharedSensors;
	}
	/**
	 * @return Returns the sharedSensors.
	 */
	public static CalendarRule[] getSharedSensors()
	{
		return sharedSensors;
	}
	
	private static CalendarRule[] sharedSensors; static {
		if (getSharedSensors() != null)
			setSharedSensors(new CalendarRule[1]);
	}
	
}
