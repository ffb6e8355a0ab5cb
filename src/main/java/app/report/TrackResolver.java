package app.report;

/*
 * Makes the node for the source of one tag.
 */
public interface TrackResolver {

	public HtmlNode resolve(String source);
}
