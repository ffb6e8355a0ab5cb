/*
 * Copies every list item, selected or not, into an array for the dialog's selection group, then
 * disposes the dialog.
 */
package app.report;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JList;
import javax.swing.ListModel;

/**
 * Hands the items of the check list to its selection group and closes the dialog.
 */
class SelectButtonListener implements ActionListener {
	final ItemListDialog2 dialog;

	SelectButtonListener(ItemListDialog2 dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent event) {
		JList list = ItemListDialog2.getList(dialog);
		ListModel model = list.getModel();
		ToggleButton[] items = new ToggleButton[model.getSize()];
		for (int i = 0; i < items.length; i++) {
			items[i] = (ToggleButton) model.getElementAt(i);
		}
		SelectionGroup handler = ItemListDialog2.getHandler(dialog);
		// With no group the dialog still closes; the group reads each item's own selected state.
		if (handler != null) {
			handler.select(items);
		}
		dialog.dispose();
	}
}
