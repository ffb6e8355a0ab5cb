package app.report;

/**
 * The cookie header last sent to the start page.
 */
public final class RequestHeaders {

	public static String cookieHeader;

	private RequestHeaders() {
	}
}
