package app.report;

import org.apache.commons.lang.StringEscapeUtils;

/*
 * A run of text between tags, with its character references resolved.
 */
public final class UnescapedText extends HtmlNode {

	private static Class selfClass = new UnescapedText("").getClass();

	private final String text;

	public UnescapedText(String source) {
		super(source);
		text = StringEscapeUtils.unescapeHtml(source);
	}

	public String getText() {
		return text;
	}

	// the text as it reads: no-break spaces as spaces, without surrounding white space
	@Override
	public String getClassString() {
		return text.replace('\u00a0', ' ').trim();
	}

	public static Class getSelfClass() {
		return selfClass;
	}
}
