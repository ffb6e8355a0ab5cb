package app.report;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Applies the metal theme chosen in the combo box (the second entry is the
 * default theme, as the panel reads it back).
 */
class ThemeListener implements ItemListener {

	final LookAndFeelPanel panel;

	ThemeListener(LookAndFeelPanel panel) {
		this.panel = panel;
	}

	public void itemStateChanged(ItemEvent event) {
		if (event.getStateChange() != ItemEvent.SELECTED) {
			return;
		}
		MetalLookAndFeel.setCurrentTheme(LookAndFeelPanel.getThemeBox(panel).getSelectedIndex() == 1
				? Themes.defaultTheme : Themes.alternateTheme);
		panel.applyAndRepack();
	}
}
