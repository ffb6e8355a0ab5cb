/*
 * Passes every item state change of any kind to the LoginPanel's updateFields.
 */
package app.report;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class UpdateFieldsListener implements ItemListener {
	final LoginPanel owner;
	
	UpdateFieldsListener(LoginPanel aThis) {
		this.owner = aThis;
	}
	
	public void itemStateChanged(ItemEvent e) {
		owner.updateFields();
	}
}
