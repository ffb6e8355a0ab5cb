/*
 * Disposes the owning AboutDialog on any action event, whatever its command.
 */
package app.report;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogCloseListener implements ActionListener {
	final AboutDialog dialog;

	DialogCloseListener(AboutDialog aboutDialog) {
		dialog = aboutDialog;
	}

	public void actionPerformed(ActionEvent e) {
		dialog.dispose();
	}
}
