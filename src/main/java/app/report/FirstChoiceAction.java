package app.report;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Chooses the first of the three modes of the appearance tab.
 */
class FirstChoiceAction extends AbstractAction {

	final AppearancePanel owner;

	FirstChoiceAction(AppearancePanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent event) {
		AppearancePanel.storeMode(owner, true, false);
	}
}
