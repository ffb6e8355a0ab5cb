package app.report;

import java.util.ArrayList;
import java.util.List;

/*
 * An entry of a site's folder tree: a text and the entries below it.
 */
public class FolderEntry {

	private final String text;

	private final List children = new ArrayList();

	public FolderEntry(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	public void addChild(FolderEntry child) {
		children.add(child);
	}

	public FolderEntry[] getEntries() {
		return (FolderEntry[]) children.toArray(new FolderEntry[children.size()]);
	}
}
