/*
 * Passes every item state change of any kind to the LoginPanel's updateOptions.
 */
package app.report;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class UpdateOptionsListener implements ItemListener {
	final LoginPanel owner;
	
	UpdateOptionsListener(LoginPanel aThis) {
		this.owner = aThis;
	}
	
	public void itemStateChanged(ItemEvent e) {
		owner.updateOptions();
	}
}
