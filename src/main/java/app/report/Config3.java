package app.report;

/**
 * The server settings of the options (the server settings tab), kept in the
 * preferences.
 */
public final class Config3 {

	static final String NAME = "server.name";
	static final String TITLE = "server.title";
	static final String USER = "server.user";
	static final String PATH = "server.path";
	static final String SERVER = "server.host";
	static final String PASSWORD = "server.password";

	private Config3() {
	}

	/**
	 * Stores the server settings and writes the preferences.
	 */
	public static void save(String name, String title, String user, String path, String server, String password) {
		Prefs.put(NAME, name);
		Prefs.put(TITLE, title);
		Prefs.put(USER, user);
		Prefs.put(PATH, path);
		Prefs.put(SERVER, server);
		Prefs.put(PASSWORD, password);
		Prefs.flush();
	}
}
