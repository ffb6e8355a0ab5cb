/*
 * A window listener that treats closing the update reminder's window as declining it, by calling
 * the dialog's decline path.
 */
package app.report;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the update reminder declines it.
 */
class ReminderCloseListener extends WindowAdapter {
	final ReminderDialog dialog;

	ReminderCloseListener(ReminderDialog dialog) {
		this.dialog = dialog;
	}

	public void windowClosing(WindowEvent event) {
		ReminderDialog.callDecline(dialog);
	}
}
