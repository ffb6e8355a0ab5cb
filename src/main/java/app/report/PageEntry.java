package app.report;

/*
 * A person whose pages a source reads in turn: the id and key its addresses use, and the name it shows.
 */
public final class PageEntry {

	private final String id;

	private final String key;

	private final String name;

	public PageEntry(Session2 owner, String id, String key, String name) {
		this.id = id;
		this.key = key;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getKey() {
		return key;
	}

	public String getName() {
		return name;
	}
}
