/*
 * Passes every item state change of any kind to the LoginPanel's updateButtons.
 */
package app.report;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class UpdateButtonsListener implements ItemListener {
	final LoginPanel owner;
	
	UpdateButtonsListener(LoginPanel aThis) {
		this.owner = aThis;
	}
	
	public void itemStateChanged(ItemEvent e) {
		owner.updateButtons();
	}
}
