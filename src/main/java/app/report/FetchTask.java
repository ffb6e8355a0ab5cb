package app.report;

/**
 * A program of an AffiliateLoginSession merchant account: a child item that
 * keeps the figures the parent's run reads for that program.
 */
public class FetchTask extends DatedEntity {

	public FetchTask(String title) {
		super(title);
		setFlags((short) 2, (short) 4, (short) 8, (short) 1024);
	}
}
