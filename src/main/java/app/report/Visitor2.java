package app.report;

/*
 * Visits the nodes of a parsed page: entries are single nodes, groups are elements with children.
 */
public interface Visitor2 {

	public void visitEntry(HtmlNode node);

	public void visitGroup(Element group);
}
