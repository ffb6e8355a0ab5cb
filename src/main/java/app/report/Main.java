package app.report;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * The start: loads the preferences and the saved accounts with the source
 * kinds registered, applies the proxy settings and the look and feel, then
 * creates and shows the main window with its tray (on the Mac with the
 * application menu's handler); the first start shows the set-up dialog.
 */
public final class Main implements Runnable {

	public static void main(String[] args) {
		Prefs.reload();
		Registry2.registerAll();
		AliasIndex.getInstance();
		ProxyManager.applySettings();
		SwingUtilities.invokeLater(new Main());
	}

	public void run() {
		String lookAndFeel = Themes.getLookAndFeelClass(Prefs.getLookAndFeel());
		if (lookAndFeel != null) {
			try {
				UIManager.setLookAndFeel(lookAndFeel);
			} catch (Exception e) {
				Log.logThrowable(e);
			}
		}
		AppContext.create();
		if (Platform.isMac()) {
			new MacAppHandler();
		}
		if (!Prefs.loadFlag("installed")) {
			SwingUtilities.invokeLater(new MainWindowLauncher());
		}
	}
}
