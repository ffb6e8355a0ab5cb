/*
 * HtmlNode subclass with a name-only constructor and a cached class object.
 */
package app.report;

public final class CommentNode extends HtmlNode {

	public CommentNode(String name) {
		super(name);
	}
	
	private static Class selfClass = new CommentNode("").getClass();
}
