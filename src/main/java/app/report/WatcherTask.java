package app.report;

import javax.swing.SwingUtilities;

/**
 * Closes the update reminder (keeping its check boxes) when the user has not
 * answered it within a minute.
 */
class WatcherTask implements Runnable {
	final ReminderDialog dialog;

	WatcherTask(ReminderDialog dialog) {
		this.dialog = dialog;
	}

	public void run() {
		try {
			Thread.sleep(60000);
		} catch (InterruptedException e) {
			return;
		}
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (dialog.isVisible()) {
					ReminderDialog.callSaveAndHide(dialog);
				}
			}
		});
	}
}
