package app.report;

/**
 * Holds the opaque token table that the list listeners test (non-null on the
 * normal path).
 */
public final class TokenStore {

	private static final Token[] tokens = new Token[0];

	private TokenStore() {
	}

	public static Token[] tokens() {
		return tokens;
	}
}
