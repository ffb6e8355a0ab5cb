package app.report;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;

/*
 * Splits a page into text, tags, and comments or declarations. The content of a script or
 * style element is one text token. A validating tokenizer reports white space between tags too.
 */
public final class Tokenizer {

	private final String page;

	private final boolean validating;

	private int pos = 0;

	private String rawEnd = null;

	public Tokenizer(InputStream stream, boolean validating) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = stream.read(buffer)) != -1;) {
			bytes.write(buffer, 0, n);
		}
		String text;
		try {
			text = StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(bytes.toByteArray())).toString();
		} catch (CharacterCodingException e) {
			text = new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1);
		}
		this.page = text;
		this.validating = validating;
	}

	public Reply nextToken() {
		while (pos < page.length()) {
			Reply reply;
			if (rawEnd != null) {
				reply = rawText();
				if (reply == null) {
					continue;
				}
			} else {
				reply = page.charAt(pos) == '<' ? markup() : null;
				if (reply == null) {
					reply = text(pos + 1);
				}
			}
			if (validating || reply.getCode() != Reply.TEXT || reply.getText().trim().length() > 0) {
				return reply;
			}
		}
		return null;
	}

	// text up to the next '<' at or after from
	private Reply text(int from) {
		int end = page.indexOf('<', from);
		return token(end == -1 ? page.length() : end, Reply.TEXT);
	}

	// the content of a script or style element, up to its end tag
	private Reply rawText() {
		String endTag = "</" + rawEnd;
		int end = pos;
		while (end < page.length() && !page.regionMatches(true, end, endTag, 0, endTag.length())) {
			end++;
		}
		rawEnd = null;
		return end == pos ? null : token(end, Reply.TEXT);
	}

	private Reply markup() {
		if (page.startsWith("<!--", pos)) {
			int end = page.indexOf("-->", pos + 4);
			return token(end == -1 ? page.length() : end + 3, Reply.OTHER);
		}
		char next = pos + 1 < page.length() ? page.charAt(pos + 1) : ' ';
		if (next == '!' || next == '?') {
			return token(tagEnd(), Reply.OTHER);
		}
		char first = next == '/' && pos + 2 < page.length() ? page.charAt(pos + 2) : next;
		if (!Character.isLetter(first)) {
			return null;
		}
		Reply tag = token(tagEnd(), Reply.TAG);
		String name = HtmlNode.tagName(tag.getText()).toLowerCase();
		if (name.equals("script") || name.equals("style")) {
			rawEnd = name;
		}
		return tag;
	}

	// the position after the '>' that ends the tag at pos, skipping quoted values
	private int tagEnd() {
		char quote = 0;
		char previous = ' ';
		for (int i = pos + 1; i < page.length(); i++) {
			char c = page.charAt(i);
			if (quote != 0) {
				if (c == quote) {
					quote = 0;
				}
			} else if ((c == '"' || c == '\'') && previous == '=') {
				quote = c;
			} else if (c == '>') {
				return i + 1;
			}
			if (!Character.isWhitespace(c)) {
				previous = c;
			}
		}
		return page.length();
	}

	private Reply token(int end, int code) {
		Reply reply = new Reply(page.substring(pos, end), code);
		pos = end;
		return reply;
	}
}
