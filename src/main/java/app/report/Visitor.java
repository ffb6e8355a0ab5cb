package app.report;

/*
 * Accepts the record elements of a KeywordRule report: the elements whose
 * children are fields, elements that hold no elements of their own.
 */
public final class Visitor implements Predicate {

	private final KeywordRule rule;

	public Visitor(KeywordRule rule) {
		this.rule = rule;
	}

	public boolean matches(Object object) {
		if (!(object instanceof Element) || object instanceof UrlResource) {
			return false;
		}
		HtmlNode[] children = ((Element) object).getChildren();
		boolean fields = false;
		for (int i = 0; i < children.length; i++) {
			if (children[i] instanceof Element) {
				HtmlNode[] inner = ((Element) children[i]).getChildren();
				for (int j = 0; j < inner.length; j++) {
					if (inner[j] instanceof Element) {
						return false;
					}
				}
				fields = true;
			}
		}
		return fields;
	}
}
