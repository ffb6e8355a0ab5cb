package app.report;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Locale;

import javax.swing.JComboBox;

/**
 * Switches the program to the language chosen in the combo box: the default
 * locale, the message bundle and the texts of every registered view.
 */
class LanguageListener implements ItemListener
{
	final LanguagePanel panel;

	final JComboBox combo;

	LanguageListener(LanguagePanel panel, JComboBox combo)
	{
		this.panel = panel;
		this.combo = combo;
	}

	public void itemStateChanged(ItemEvent event)
	{
		if (event.getStateChange() != ItemEvent.SELECTED) {
			return;
		}
		Locale.setDefault(LanguagePanel.getLocale(combo.getSelectedIndex()));
		Messages.reloadBundle();
		panel.context.getController().refreshListeners();
	}
}
