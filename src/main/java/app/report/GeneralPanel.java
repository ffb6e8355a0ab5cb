/*
 * Options tab with a flag box and a unit combo drawn from the inherited options list. onClose
 * builds the controls, onOpen loads them from Prefs, execute relabels the box, and canClose saves
 * both values.
 */
package app.report;

import java.awt.FlowLayout;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;

/**
 * The general tab of the options: a flag and the interval it applies to,
 * chosen among the intervals every options tab lists.
 */
public class GeneralPanel extends BasePanel {

	private JCheckBox flagBox;

	private JComboBox unitCombo;

	public GeneralPanel() {
		// onClose creates the controls that onOpen fills, so this order is required; if reversed,
		// onOpen would meet null fields.
		onClose();
		onOpen();
	}

	@Override
	public void onClose() {
		setTitle("options.general");
		setLayout(new FlowLayout(FlowLayout.LEFT));
		flagBox = new JCheckBox(Messages.getMessage("options.general.flag"));
		unitCombo = new JComboBox(options);
		flagBox.addChangeListener(new CheckboxEnablerListener(this));
		add(flagBox);
		add(unitCombo);
	}

	@Override
	public void onOpen() {
		flagBox.setSelected(Prefs.loadFlag("general.flag"));
		// Math.min clamps a stored index past the list to its last entry; for example, a saved 7
		// with 3 options selects index 2.
		unitCombo.setSelectedIndex(Math.min(Prefs.getInt("general.unit"), options.length - 1));
		unitCombo.setEnabled(flagBox.isSelected());
	}

	@Override
	public void execute() {
		flagBox.setText(Messages.getMessage("options.general.flag"));
	}

	@Override
	public boolean canClose() {
		// The inherited result is ignored, so the tab always agrees to close once it has saved.
		super.canClose();
		Prefs.setFlag("general.flag", flagBox.isSelected());
		Prefs.put("general.unit", String.valueOf(unitCombo.getSelectedIndex()));
		return true;
	}

	static JComboBox getUnitCombo(GeneralPanel panel) {
		return panel.unitCombo;
	}

	static JCheckBox getFlagBox(GeneralPanel panel) {
		return panel.flagBox;
	}
}
