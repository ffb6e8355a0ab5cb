package app.report;

/**
 * The settings of the fetching environment: the opaque flag table that the
 * sources test (non-null on the normal path) and the browser identity that an
 * account's requests carry.
 */
public final class Environment2 {

	private static final String[] flagTable = new String[0];

	/** Browser identities; an account keeps the same one. */
	private static final String[] userAgents = {
			"Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0 Safari/537.36",
			"Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:121.0) Gecko/20100101 Firefox/121.0",
			"Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/17.2 Safari/605.1.15",
			"Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0 Safari/537.36" };

	private Environment2() {
	}

	public static String[] flags() {
		return flagTable;
	}

	/**
	 * The browser identity of an account's login (the same for the same login).
	 */
	public static String userAgentFor(String login) {
		int index = login == null ? 0 : Math.abs(login.hashCode() % userAgents.length);
		return userAgents[index];
	}
}
