package app.report;

public final class ShortTimedStamp extends TimedStamp {

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public void addTo( Attributes destination, short code ) {
		destination.setStamp( Math.max( destination.getElapsedMillis(), getElapsedMillis() ));
	}

	@Override
	public void accumulateTo( Key consensusKey, int address, int itemCount, Attributes destination, short code ) {
		destination.setStamp( Math.max( destination.getElapsedMillis(), getElapsedMillis() ));
	}

	// Not provided by this type.
	@Override
	public short toMask() {
		throw new AbstractMethodError();
	}

	@Override
	public void addScaled( Attributes destination, short code, double multiplier ) {
		throw new AbstractMethodError();
	}

	@Override
	public void subtractFrom( Attributes destination, short code ) {
		throw new AbstractMethodError();
	}
}
