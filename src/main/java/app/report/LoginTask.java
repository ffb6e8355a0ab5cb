package app.report;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Base64;

import javax.swing.SwingUtilities;

/**
 * Signs the user in to the server that the login settings name (a GET of
 * http(s)://host/database with the user's name and password), keeps the
 * credential when asked to, and then disposes of the notice that stood while
 * it ran.
 */
public class LoginTask implements Runnable {
	private final NoticeDialog dialog;
	private final String username;
	private final String password;
	private final String hostname;
	private final String dbName;
	private final boolean useHttps;
	private final boolean saveHash;
	private final boolean remember;
	private boolean signedIn;

	public LoginTask(NoticeDialog dialog, String username, String password, String hostname, String dbName,
			boolean useHttps, boolean saveHash, boolean remember) {
		this.dialog = dialog;
		this.username = username;
		this.password = password;
		this.hostname = hostname;
		this.dbName = dbName;
		this.useHttps = useHttps;
		this.saveHash = saveHash;
		this.remember = remember;
	}

	public void run() {
		try {
			URL url = new URL((useHttps ? "https://" : "http://") + hostname + '/' + dbName);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			String credential = username + ':' + (password == null ? "" : password);
			connection.setRequestProperty("Authorization",
					"Basic " + Base64.getEncoder().encodeToString(credential.getBytes("UTF-8")));
			signedIn = connection.getResponseCode() == HttpURLConnection.HTTP_OK;
			if (signedIn && (remember || saveHash)) {
				Launcher.saveCredential(username, password);
			}
			Log.logLine("sign-in to " + hostname + (signedIn ? " done" : " refused"));
		} catch (IOException e) {
			Log.logThrowable(e);
		}
		if (dialog != null) {
			SwingUtilities.invokeLater(new DisposeTask(dialog));
		}
	}

	public boolean isSignedIn() {
		return signedIn;
	}

	/** Disposes of the notice on the event thread. */
	static final class DisposeTask implements Runnable {
		private final NoticeDialog dialog;

		DisposeTask(NoticeDialog dialog) {
			this.dialog = dialog;
		}

		public void run() {
			dialog.dispose();
		}
	}
}
