package app.report;

import java.util.List;

/*
 * A field added to a form by the program (not read from the page): a name and a value that are sent with it.
 */
public final class Text extends ResourceEntry {

	private final String name;

	private String value;

	private Text(String name, String value) {
		super("");
		this.name = name;
		this.value = value;
	}

	public static Text create(String name, String value) {
		return new Text(name, value);
	}

	@Override
	public String getName3() {
		return name;
	}

	@Override
	public String getValue() {
		return value;
	}

	@Override
	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public void appendTo(List list) {
		list.add(new KeyValue(name, value));
	}
}
