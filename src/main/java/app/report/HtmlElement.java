/*
 * Element subclass that caches its own class object and exposes it through a static getter.
 */
package app.report;

public final class HtmlElement extends Element {

	public HtmlElement(String name) {
		super(name);
	}
	
	private static Class selfClass3 = new HtmlElement("").getClass();

	public static final Class getSelfClass2() {
		return selfClass3;
	}
}
