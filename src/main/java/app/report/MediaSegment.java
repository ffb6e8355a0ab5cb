package app.report;

import java.net.URL;

/*
 * A meta tag of a page; one named like a refresh tells after how many seconds which page follows.
 */
public final class MediaSegment extends HtmlNode {

	private static Class selfClass = new MediaSegment("").getClass();

	public MediaSegment(String source) {
		super(source);
	}

	// the name the tag is known by (http-equiv, else name)
	public String getSource2() {
		return getAttributeOrDefault("http-equiv", getAttribute("name"));
	}

	// the enclosing element of the given class, if any
	public Element getSource2(Class type) {
		return findAncestor(type);
	}

	public int getDurationSeconds() {
		String content = getAttributeOrDefault("content", "").trim();
		int end = 0;
		while (end < content.length() && Character.isDigit(content.charAt(end))) {
			end++;
		}
		return end == 0 ? 0 : Integer.parseInt(content.substring(0, end));
	}

	public URL getTarget() throws Exception {
		String content = getAttributeOrDefault("content", "");
		int index = content.toLowerCase().indexOf("url=");
		String target = index == -1 ? "" : content.substring(index + 4).trim();
		if (target.length() > 1 && (target.charAt(0) == '\'' || target.charAt(0) == '"')) {
			target = target.substring(1, target.length() - 1);
		}
		return new URL(getDocument().getUrl(), target);
	}

	public UrlResource open(ResourceFetcher2 fetcher) throws Exception {
		return fetcher.fetch(getTarget(), getDocument());
	}

	public static Class getSelfClass() {
		return selfClass;
	}
}
