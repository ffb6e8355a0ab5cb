package app.report;

/*
 * Another name for an entry of a site's folder tree; its target is the entry it stands for.
 */
public class Alias extends FolderEntry {

	public Alias(String text) {
		super(text);
	}

	// the text of the entry this alias stands for
	public String getClassString() {
		FolderEntry[] targets = getEntries();
		return targets.length == 0 ? "" : targets[0].getText();
	}
}
