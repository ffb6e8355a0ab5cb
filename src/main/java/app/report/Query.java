package app.report;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/*
 * The text of a page that was not fetched by the fetcher (a file, an API answer), to be read as a page.
 */
public final class Query {

	private final String text;

	public Query(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	public InputStream openStream() {
		return new ByteArrayInputStream((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
	}
}
