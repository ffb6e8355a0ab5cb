/*
 * Switches on the owning ItemListDialog's buttons when the list selection changes; it only ever
 * enables buttons and never disables them.
 */
package app.report;

import javax.swing.JButton;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionEnabler implements ListSelectionListener {

	final ItemListDialog window;
	SelectionEnabler(ItemListDialog itemListDialog) {
		window = itemListDialog;
	}
	public void valueChanged(ListSelectionEvent e) {
		boolean hasRules = AppContext.getRules() != null;
		boolean enabled = ItemListDialog.getDeleteButton(window).isEnabled();
		JButton button;
		// With rules present, delete is enabled first, and the check below then looks at the edit
		// button's own state.
		if (hasRules) {
			if (!enabled) {
				ItemListDialog.getDeleteButton(window).setEnabled(true);
			}
			button = ItemListDialog.getEditButton(window);
			if (!hasRules) {
				button.setEnabled(true);
				return;
			}
			enabled = button.isEnabled();
		}
		// Without rules, enabled still holds the delete button's state, so edit is enabled only
		// when delete was off, and delete itself is left unchanged.
		if (enabled) {
			return;
		}
		button = ItemListDialog.getEditButton(window);
		button.setEnabled(true);
	}

}
