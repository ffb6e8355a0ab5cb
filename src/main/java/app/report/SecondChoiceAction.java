package app.report;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Chooses the second of the three modes of the appearance tab.
 */
class SecondChoiceAction extends AbstractAction {

	final AppearancePanel owner;

	SecondChoiceAction(AppearancePanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent event) {
		AppearancePanel.storeMode(owner, true, true);
	}
}
