package app.report;

import java.util.List;

/*
 * A text area of a form: its value is the text it holds until another is set.
 */
public final class Role extends ResourceEntry {

	private static Class type = new Role("").getClass();

	private String value = null;

	public Role(String source) {
		super(source);
	}

	// a read-only area takes no value
	public boolean isModerator() {
		return hasAttribute("readonly");
	}

	@Override
	public String getValue() {
		return value != null ? value : super.getClassString();
	}

	@Override
	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public void appendTo(List list) {
		list.add(new KeyValue(getName3(), getValue()));
	}

	public static Class getType() {
		return type;
	}
}
