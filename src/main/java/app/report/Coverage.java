package app.report;

/**
 * How much of a range a set of ranges covers.
 */
public enum Coverage {
	FULL, PARTIAL, NONE
}
