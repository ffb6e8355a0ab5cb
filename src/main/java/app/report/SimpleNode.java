package app.report;

/**
 * The footer row of a results table: the totals of an account under a text.
 */
public class SimpleNode extends AbstractRowValue {

	public SimpleNode(Session2 context, String text, Attributes data, int[] indexes) {
		super(context, text, data, null, indexes);
	}
}
