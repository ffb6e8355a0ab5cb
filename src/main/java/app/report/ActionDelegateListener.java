/*
 * Forwards every menu action event to the owning ViewMenuBar, passing along that bar's current
 * autoSave value at the time of the event.
 */
package app.report;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionDelegateListener implements ActionListener {

	final ViewMenuBar owner;

	ActionDelegateListener(ViewMenuBar viewMenuBar) {
		owner = viewMenuBar;
	}

	public void actionPerformed(ActionEvent e) {
		owner.handleItemEvent(e, owner.autoSave);
	}
}
