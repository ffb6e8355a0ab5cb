package app.report;

/*
 * The top of a site's folder tree, named after the site's home address.
 */
public class RootFolder extends FolderEntry {

	public RootFolder(String home) {
		super(home);
	}

	public String getHome() {
		return getText();
	}

	@Override
	public void addChild(FolderEntry child) {
		super.addChild(child);
		if (child instanceof Folder) {
			((Folder) child).setOwner(this);
		}
	}
}
