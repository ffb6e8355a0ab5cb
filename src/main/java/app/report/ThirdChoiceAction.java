package app.report;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Chooses the third of the three modes of the appearance tab.
 */
class ThirdChoiceAction extends AbstractAction {

	final AppearancePanel owner;

	ThirdChoiceAction(AppearancePanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent event) {
		AppearancePanel.storeMode(owner, false, false);
	}
}
