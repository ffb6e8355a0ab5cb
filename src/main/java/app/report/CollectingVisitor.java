package app.report;

import java.util.List;

/*
 * Collects the nodes below an element that the predicate matches. Without recursion the
 * search does not go below a matched node (rows of a nested table are not rows of the outer one).
 */
public final class CollectingVisitor implements Visitor2 {

	private final List matches;

	private final Predicate predicate;

	private final boolean recurse;

	public CollectingVisitor(List matches, Predicate predicate) {
		this(matches, predicate, true);
	}

	public CollectingVisitor(List matches, Predicate predicate, boolean recurse) {
		this.matches = matches;
		this.predicate = predicate;
		this.recurse = recurse;
	}

	public void visitEntry(HtmlNode node) {
		if (predicate.matches(node)) {
			matches.add(node);
		}
	}

	public void visitGroup(Element group) {
		HtmlNode[] children = group.getChildren();
		for (int i = 0; i < children.length; i++) {
			int before = matches.size();
			visitEntry(children[i]);
			if (children[i].isParent() && (recurse || matches.size() == before)) {
				children[i].accept(this);
			}
		}
	}
}
