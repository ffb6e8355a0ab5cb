/*
 * Element subclass that adds only a constructor and a cached class object.
 */
package app.report;

public final class BodyElement extends Element {
	
	public BodyElement(String name) {
		super(name);
	}
	
	private static Class selfClass2 = new BodyElement("").getClass();
}
