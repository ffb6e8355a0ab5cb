/*
 * Paints each check-list item with one reused check box that takes the item's text and tick, and
 * the list's selection colours when its row is selected.
 */
package app.report;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Shows an item of the check list as a check box.
 */
class DialogCallback extends JCheckBox implements ListCellRenderer {

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		ToggleButton item = (ToggleButton) value;
		setText(item.toString());
		setSelected(item.isSelected());
		setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
		setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
		// Every row gets this same instance, so each call must set every property it shows.
		return this;
	}
}
