package app.report;

/*
 * One way an account splits its figures into child items: the option (its key)
 * that, when chosen for the account, makes the run keep one child item per
 * site, channel or program it finds (see Session2.setLinkTargets).
 */
public class LinkTarget {

	private final String key;

	public LinkTarget(String key) {
		this.key = key;
	}
}
