package app.report;

/*
 * A site whose addresses a folder tree lists: its title, its root and its addresses (name and URL).
 */
public class Site {

	private final String title;

	private final RootFolder host;

	private final KeyValue2[] urlEntries;

	public Site(String title, RootFolder host, KeyValue2[] urlEntries) {
		this.title = title;
		this.host = host;
		this.urlEntries = urlEntries;
	}

	public String getTitle() {
		return title;
	}

	public RootFolder getHost() {
		return host;
	}

	public KeyValue2[] getUrlEntries() {
		return urlEntries;
	}
}
