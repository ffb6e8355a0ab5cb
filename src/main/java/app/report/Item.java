package app.report;

/** An entry found on a site: its address, key code and section. */
public class Item {

	protected final String url;
	protected final String keycode;
	protected final String section;

	public Item(String url, String keycode, String section) {
		this.url = url;
		this.keycode = keycode;
		this.section = section;
	}
}
