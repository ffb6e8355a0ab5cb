package app.report;

import java.util.TimeZone;

public interface Timed {

	public abstract long getElapsedMillis();

	public abstract boolean isDue( Key date, TimeZone timeZone );

	public abstract void reset();

	public abstract void touch();

	public abstract boolean isEnabled();

	/**
	 * Bitmask of the counters in use.
	 */
	public abstract short toMask();

	/**
	 * Add values to a destination.
	 */
	public abstract void addTo( Attributes destination, short code );

	/**
	 * Add scaled values to a destination.
	 */
	public abstract void addScaled( Attributes destination, short code, double multiplier );

	public abstract void subtractFrom( Attributes destination, short code );

	public abstract void accumulateTo( Key consensusKey, int address, int itemCount, Attributes destination, short code );

}
