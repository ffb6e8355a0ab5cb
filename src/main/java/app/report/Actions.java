package app.report;

/**
 * Carries out what an editor hands over: an edited account is kept in the
 * saved accounts.
 */
public final class Actions {

	private Actions() {
	}

	public static void perform(Object content) {
		AliasIndex.getInstance().addPage((Session2) content);
	}
}
