package app.report;

/*
 * One token of a page: text (256), a tag (257) or a comment or declaration (258).
 */
public final class Reply {

	public static final int TEXT = 256;

	public static final int TAG = 257;

	public static final int OTHER = 258;

	private final String text;

	private final int code;

	public Reply(String text, int code) {
		this.text = text;
		this.code = code;
	}

	public String getText() {
		return text;
	}

	public int getCode() {
		return code;
	}
}
