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
				owner.getContext().getState().isFirstEnabled());
		ViewMenuBar.getSecondAction(owner).setEnabled(
				owner.getContext().getState().isSecondEnabled());
		ViewMenuBar.getThirdAction(owner).setEnabled(
				owner.getContext().getState().isThirdEnabled());

	}

	public void menuDeselected(MenuEvent e) {
	}

	public void menuCanceled(MenuEvent e) {
	}
}
