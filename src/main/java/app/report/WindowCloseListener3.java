/*
 * Asks the ItemListDialog to close, through its static requestClose, on every action event.
 */
package app.report;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WindowCloseListener3 implements ActionListener {
		final ItemListDialog window;
		WindowCloseListener3(ItemListDialog itemListDialog) {
			window = itemListDialog;
		}
	public void actionPerformed(ActionEvent e) {
		ItemListDialog.requestClose(window);
	}
}
