/*
 * A folder-tree entry that groups aliases; it filters its child entries down to the Alias ones.
 */
package app.report;

/*
 * A group of aliases in a site's folder tree.
 */
public class AliasGroup extends FolderEntry {

	public AliasGroup(String text) {
		super(text);
	}

	public Alias[] getAliases() {
		FolderEntry[] entries = getEntries();
		// The first pass counts aliases so the array gets its exact size, and the second fills it
		// in entry order.
		int count = 0;
		for (int i = 0; i < entries.length; i++) {
			if (entries[i] instanceof Alias) {
				count++;
			}
		}
		Alias[] aliases = new Alias[count];
		for (int i = 0, j = 0; i < entries.length; i++) {
			if (entries[i] instanceof Alias) {
				aliases[j++] = (Alias) entries[i];
			}
		}
		return aliases;
	}
}
