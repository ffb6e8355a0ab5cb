package app.report;

import java.io.InputStream;
import java.net.URL;

/**
 * A fetcher that waits a while before each request, for the sites that
 * refuse requests that follow each other too closely.
 */
public class DelayedLoader extends ResourceFetcher2 {

	private final long delay;

	public DelayedLoader(long delay) {
		this.delay = delay;
	}

	/** a fetcher of the same delay, with no cookies or headers yet */
	public DelayedLoader copy() {
		return new DelayedLoader(delay);
	}

	@Override
	public InputStream openStream(URL url, String method, KeyValue queries[], boolean usePost) throws Exception {
		Thread.sleep(delay);
		return super.openStream(url, method, queries, usePost);
	}
}
