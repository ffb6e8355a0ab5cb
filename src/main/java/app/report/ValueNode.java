package app.report;

/**
 * A row of a breakdown: the figures of an account for one period, labelled with the
 * period's first day in the row's pattern.
 */
public class ValueNode extends AbstractRowValue {

	public ValueNode(Session2 context, Key key, String pattern, Attributes data, DateRange2 meta, int[] indexes) {
		super(context, key.format(pattern), data, meta, indexes);
	}
}
