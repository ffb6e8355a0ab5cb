/*
 * An immutable name and value pair, both fixed at construction; it is Serializable.
 */
package app.report;

import java.io.Serializable;

/*
 * A name="value" pair of a tag.
 */
public final class Attribute implements Serializable {

	private final String name;

	private final String value;

	public Attribute(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
