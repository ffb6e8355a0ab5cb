/*
 * Resizes the dialog of a SelectionPanel2 on item changes. When TabbedSettingsDialog resources
 * exist, only selections go on: they notify the panel's listeners and resize only if it has a
 * dialog.
 */
package app.report;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class CheckStateListener implements ItemListener {
	final SelectionPanel2 owner;
	
	CheckStateListener(SelectionPanel2 aThis) {
		this.owner = aThis;
	}
	
	public void itemStateChanged(ItemEvent e) {
		
		CalendarRule[] resources = TabbedSettingsDialog.getResources();
		int stateChange = e.getStateChange();
		
		if (resources != null) {
	      if (stateChange != 1) return;
	      owner.onItemSelected();
	      owner.notifyListeners();
	      stateChange = owner.hasDialog() ? 1 : 0;
	    }
		// Without resources the raw state is used; both SELECTED (1) and DESELECTED (2) are
		// nonzero, so resizeDialog always runs.
		if (stateChange != 0) owner.resizeDialog();
	}
}
