package app.report;

/**
 * One entry of an EntryParser account (an id and a name read from its
 * start page); the run fetches a report per entry.
 */
final class Entry {

	private String name;
	private String id;

	Entry(EntryParser owner, Object unused) {
	}

	void setName(String name) {
		this.name = name;
	}

	void setId(String id) {
		this.id = id;
	}

	static String idOf(Entry entry) {
		return entry.id;
	}

	static String nameOf(Entry entry) {
		return entry.name;
	}
}
