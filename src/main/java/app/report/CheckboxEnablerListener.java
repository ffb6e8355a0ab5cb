package app.report;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class CheckboxEnablerListener implements ChangeListener {
	final SettingsPanel owner;
	
	CheckboxEnablerListener(SettingsPanel aThis) {
		this.owner = aThis;
	}
	
	public void stateChanged(ChangeEvent event) {
		SettingsPanel.getUnitCombo(owner).setEnabled(SettingsPanel.getFlagBox(owner).isSelected());
	}
}
