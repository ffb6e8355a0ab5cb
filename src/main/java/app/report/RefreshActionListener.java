/*
 * Calls deleteSelected on the owning ItemListDialog for every action event, regardless of its
 * command.
 */
package app.report;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener implements ActionListener {

	final ItemListDialog window;

	RefreshActionListener(ItemListDialog itemListDialog) {
		window = itemListDialog;
	}

	public void actionPerformed(ActionEvent event) {
		window.deleteSelected();
	}
}
