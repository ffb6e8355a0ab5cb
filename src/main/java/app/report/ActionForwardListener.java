/*
 * Hands each action event straight to the owning ViewMenuBar's onSortAction and adds no logic of
 * its own.
 */
package app.report;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwardListener implements ActionListener {

	final ViewMenuBar owner;

	ActionForwardListener(ViewMenuBar viewMenuBar) {
		owner = viewMenuBar;
	}

	public void actionPerformed(ActionEvent e) {
		owner.onSortAction(e);
	}

}
