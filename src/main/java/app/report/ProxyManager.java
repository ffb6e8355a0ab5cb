package app.report;

import java.net.Authenticator;
import java.net.ProxySelector;

/**
 * Applies the saved proxy settings to the connections the program opens:
 * a {@link ProxyRouter} picks the proxy for each connection and a
 * {@link ProxyAuthenticator} answers the proxy's log-in requests.
 */
public class ProxyManager {

	/** The selector in place before the router, handed to it as its fallback. */
	private static final ProxySelector systemSelector = ProxySelector.getDefault();

	private ProxyManager() {
	}

	/**
	 * Installs the router and the authenticator for the settings saved on the proxy tab (under the tab's keys).
	 */
	public static void applySettings() {
		ProxySelector.setDefault(new ProxyRouter(systemSelector));
		Authenticator.setDefault(new ProxyAuthenticator(Prefs.get(ProxyDialog.strings4[4], ""),
				Prefs.get(ProxyDialog.strings4[19], ""), Prefs.get(ProxyDialog.strings4[9], ""),
				Prefs.get(ProxyDialog.strings4[0], "")));
	}

	/**
	 * Returns the authenticator now in use.
	 */
	public static Authenticator getAuthenticator() {
		return Authenticator.getDefault();
	}
}
