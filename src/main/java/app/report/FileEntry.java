package app.report;

/*
 * A file of a site's folder tree.
 */
public class FileEntry extends FolderEntry {

	public FileEntry(String text) {
		super(text);
	}
}
