package app.report;

/*
 * The entry an alias stands for.
 */
public class AliasTarget extends FolderEntry {

	public AliasTarget(String text) {
		super(text);
	}
}
