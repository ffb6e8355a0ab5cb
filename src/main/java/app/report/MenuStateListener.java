/*
 * Each time the menu is selected, re-enables or disables its three actions from the owner's
 * current context, so they match the context whenever the menu opens; deselect and cancel do
 * nothing.
 */
package app.report;

import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

class MenuStateListener implements MenuListener {

	final ViewMenuBar owner;

	MenuStateListener(ViewMenuBar viewMenuBar) {
		owner = viewMenuBar;
	}

	public void menuSelected(MenuEvent e) {
		ViewMenuBar.getFirstAction(owner).setEnabled(
				owner.getContext().isFirstEnabled());
		ViewMenuBar.getSecondAction(owner).setEnabled(
				owner.getContext().isSecondEnabled());
		ViewMenuBar.getThirdAction(owner).setEnabled(
				owner.getContext().isThirdEnabled());

	}

	public void menuDeselected(MenuEvent e) {
	}

	public void menuCanceled(MenuEvent e) {
	}
}
