/*
 * HtmlNode subclass that only forwards its name and caches its class.
 */
package app.report;

public final class DataNode extends HtmlNode {
	
	public DataNode(String name) {
		super(name);
	}
	
	private static Class selfClass = new DataNode("").getClass();
}
