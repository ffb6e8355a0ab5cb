package app.report;

/**
 * What changed in the saved accounts (AliasIndex): 1 an account was added,
 * 2 one was removed, 0 the list was loaded again.
 */
public final class ItemEvent2 {

	private final int type;
	private final Session2 session;

	public ItemEvent2(int type, Session2 session) {
		this.type = type;
		this.session = session;
	}

	public int getType() {
		return type;
	}

	public Session2 getSession() {
		return session;
	}
}
