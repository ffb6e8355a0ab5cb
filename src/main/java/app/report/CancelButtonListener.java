package app.report;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes the check list dialog, leaving its selection group alone.
 */
class CancelButtonListener implements ActionListener {
	final ItemListDialog2 dialog;

	CancelButtonListener(ItemListDialog2 dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent event) {
		dialog.dispose();
	}
}
