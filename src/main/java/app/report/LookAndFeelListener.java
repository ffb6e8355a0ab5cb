package app.report;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Applies the look and feel chosen in the combo box; the theme choice is
 * open only for the metal look and feel.
 */
class LookAndFeelListener implements ItemListener {

	final LookAndFeelPanel panel;

	LookAndFeelListener(LookAndFeelPanel panel) {
		this.panel = panel;
	}

	public void itemStateChanged(ItemEvent event) {
		if (event.getStateChange() != ItemEvent.SELECTED) {
			return;
		}
		panel.selectLookAndFeel(LookAndFeelPanel.getLookAndFeelBox(panel).getSelectedItem().toString());
		boolean metal = MetalLookAndFeel.class.getName().equals(LookAndFeelPanel.getCurrentLookAndFeel());
		LookAndFeelPanel.getThemeBox(panel).setEnabled(metal);
		LookAndFeelPanel.getThemeLabel(panel).setEnabled(metal);
		panel.applyAndRepack();
	}
}
