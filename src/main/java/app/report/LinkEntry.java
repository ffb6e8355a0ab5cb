package app.report;

/*
 * A link of a site's folder tree.
 */
public class LinkEntry extends FolderEntry {

	public LinkEntry(String text) {
		super(text);
	}
}
