package app.report;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JList;
import javax.swing.ListModel;

/**
 * Selects every item of the check list, or clears them all when all are selected.
 */
class SelectAllListener implements ActionListener {
	final ItemListDialog2 dialog;

	SelectAllListener(ItemListDialog2 dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent event) {
		JList list = ItemListDialog2.getList(dialog);
		ListModel model = list.getModel();
		boolean all = true;
		for (int i = 0; i < model.getSize(); i++) {
			all &= ((ToggleButton) model.getElementAt(i)).isSelected();
		}
		for (int i = 0; i < model.getSize(); i++) {
			((ToggleButton) model.getElementAt(i)).setSelected(!all);
		}
		list.repaint();
	}
}
