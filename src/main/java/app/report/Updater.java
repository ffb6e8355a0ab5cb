package app.report;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Checks for a newer version of the program and offers it. The update server
 * is named by the setting <code>update.url</code> (a system property, else a
 * preference); it answers a GET with two lines: the newest version and the
 * address of its download page. Without the setting there is no check.
 */
public class Updater implements Runnable {

	/** The version of this program. */
	static final String VERSION = "1.0";

	private static Updater instance;

	private JFrame frame;
	private boolean silent;
	private String newest;
	private String pageUrl;

	public static synchronized Updater getInstance() {
		if (instance == null) {
			instance = new Updater();
		}
		return instance;
	}

	/**
	 * Checks in the background; a newer version is offered in the reminder
	 * dialog. Unless silent, the user also hears that there is none.
	 */
	public static void checkUpdate(JFrame frame, boolean silent) {
		Updater updater = getInstance();
		synchronized (updater) {
			updater.frame = frame;
			updater.silent = silent;
		}
		new Thread(updater).start();
	}

	static String getServerUrl() {
		return System.getProperty("update.url", Prefs.get("update.url", ""));
	}

	public void run() {
		String server = getServerUrl();
		if (server.length() == 0) {
			Log.logLine("update check: no update server set");
			tell(Messages.getMessage("update.noserver"));
			return;
		}
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(server).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			try (BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"))) {
				newest = in.readLine();
				pageUrl = in.readLine();
			}
		} catch (IOException e) {
			Log.logThrowable(e);
			tell(Messages.getMessage("update.failed"));
			return;
		}
		if (newest != null && isNewer(newest.trim(), VERSION)) {
			SwingUtilities.invokeLater(new FrameTask(this, frame));
		} else {
			tell(Messages.getMessage("update.none"));
		}
	}

	private void tell(String message) {
		if (!silent) {
			JOptionPane.showMessageDialog(frame, message);
		}
	}

	/**
	 * Whether a dotted version number is above another.
	 */
	static boolean isNewer(String version, String than) {
		String[] a = version.split("\\.");
		String[] b = than.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length ? NumberParser2.parseInt(a[i]) : 0;
			int y = i < b.length ? NumberParser2.parseInt(b[i]) : 0;
			if (x != y) {
				return x > y;
			}
		}
		return false;
	}

	/**
	 * Offers the newer version (on the event thread): the reminder shows it,
	 * the update itself is shut while the program is not licensed.
	 */
	void performUpdate(JFrame owner, boolean modal) {
		new ReminderDialog(owner, true, Environment.INSTANCE.isRestricted(), modal);
	}

	/**
	 * Starts the update: opens the download page of the newer version.
	 */
	void startUpdate(JFrame owner) {
		openPage();
	}

	String getNewest() {
		return newest;
	}

	void openPage() {
		if (pageUrl == null || pageUrl.trim().length() == 0) {
			return;
		}
		try {
			java.awt.Desktop.getDesktop().browse(new URI(pageUrl.trim()));
		} catch (Exception e) {
			Log.logThrowable(e);
		}
	}
}
