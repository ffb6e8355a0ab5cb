/*
 * Keeps the GeneralPanel's unit combo enabled just while its flag box is selected, checking again
 * on every change event.
 */
package app.report;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class CheckboxEnablerListener implements ChangeListener {
	final GeneralPanel owner;
	
	CheckboxEnablerListener(GeneralPanel aThis) {
		this.owner = aThis;
	}
	
	public void stateChanged(ChangeEvent event) {
		GeneralPanel.getUnitCombo(owner).setEnabled(GeneralPanel.getFlagBox(owner).isSelected());
	}
}
