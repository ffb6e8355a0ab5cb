package app.report;

/** Shared constants of the views: the lock their saving holds, the flag of a shown view and the first day the period tabs offer. */
public final class Flag {

	public static final Object LOCK = new Object();

	public static final int VISIBLE = 1;

	public static final Key startDate = Key.of(2011, 1, 1);

	private Flag() {
	}
}
