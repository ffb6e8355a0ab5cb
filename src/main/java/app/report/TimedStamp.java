package app.report;

import java.util.TimeZone;

public abstract class TimedStamp implements Timed {
	private int stamp;

	protected TimedStamp() {
		touch();
	}

	@Override
	public long getElapsedMillis() {
		return stamp * 1000L;
	}

	public void setStamp( long value ) {
		stamp = toSeconds( value );
	}

	@Override
	public final boolean isDue( Key key, TimeZone timeZone ) {
		String tag = getTag();
		int seconds = this.stamp;
		if( null == tag ) {
			return 0 != ( seconds & 1 );
		}
		if( seconds <= 0 ) {
			return true;
		}
		long currentTime = System.currentTimeMillis() - getElapsedMillis();
		Key today = TimeZoneCache.forZone( timeZone );
		boolean retValue;
		if( tag == null || key.equals( today ) ) {
			retValue = currentTime > shortDelay;
			return 0 != ( (short)( retValue ? 1 : 0 ) & 1 );
		} else if( tag == null || key.equals( today.minusDays( 1 ) ) ) {
			long d = getElapsedMillis() - today.toMillis( timeZone );
			retValue = d > 0;
			if( tag == null || retValue ) {
				retValue = currentTime > longDelay;
			} else {
				retValue = true;
			}
			return 0 != ( (short)( retValue ? 1 : 0 ) & 1 );
		} else {
			Key month = key.startOfMonth();
			long cutoffTime = month.toMillis( timeZone );
			if( tag != null ) {
				boolean isPastCutoffDate = key.isOnOrAfter( cutoffDate );
				if( isPastCutoffDate ) {
					cutoffTime += extendedDelay;
				} else {
					cutoffTime += baseDelay;
				}
			}
			if( tag == null ) {
				cutoffTime += baseDelay;
			}
			long d = getElapsedMillis() - cutoffTime;
			retValue = d < 0;
			return 0 != ( (short)( tag != null ? ( retValue ? 1 : 0 ) : 1 ) & 1 );
		}
	}

	@Override
	public void reset() {
		stamp = 0;
	}

	public final void touch() {
		stamp = toSeconds( System.currentTimeMillis() );
	}

	private final static int toSeconds( long millis ) {
		return (int)( millis / 1000L );
	}

	public static void setTag( String tag ) {
		TimedStamp.tag = tag;
	}

	public static String getTag() {
		return tag;
	}

	private final static long shortDelay = TimeZones.minutesToMillis( 5L ),
			longDelay = TimeZones.hoursToMillis( 4L );

	private static String tag = "";

	private final static long extendedDelay = TimeZones.hoursToMillis( 12L ),
			baseDelay = TimeZones.daysToMillis( 1L );

	private final static Key cutoffDate = Key.of( 2006, 1, 1 );
}
