package app.report;

/*
 * A folder of a site's folder tree; it belongs to the root it was added to.
 */
public class Folder extends FolderEntry {

	private RootFolder owner;

	public Folder(String text) {
		super(text);
	}

	public RootFolder getOwner() {
		return owner;
	}

	void setOwner(RootFolder owner) {
		this.owner = owner;
	}
}
