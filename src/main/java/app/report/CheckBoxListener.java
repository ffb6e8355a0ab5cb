package app.report;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Stores the option checkbox of the appearance tab when it changes.
 */
class CheckBoxListener implements ItemListener {

	final AppearancePanel owner;

	CheckBoxListener(AppearancePanel owner) {
		this.owner = owner;
	}

	public void itemStateChanged(ItemEvent event) {
		AppearancePanel.storeOption(owner);
	}
}
