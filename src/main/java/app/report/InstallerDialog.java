/*
 * Creates one non-modal set-up dialog on first request and keeps it in a static field, so
 * getDialog and the static accessors share that instance. Browse adds a chosen folder to the
 * editable target combo. OK stores the folder, an installed flag and the agreement in Prefs,
 * flushes them and disposes the dialog.
 */
package app.report;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * The set-up dialog of the first start: the kind of set-up, the folder the
 * program keeps its files in, and the agreement to the terms of use. It keeps
 * the choices in the preferences.
 */
public class InstallerDialog extends JDialog implements ActionListener {

	/**
	 * The constructor sets this field itself, so getDialog can create the instance without keeping
	 * the result of new.
	 */
	private static InstallerDialog dialog;
	private static int state;

	private final JComboBox modeCombo = new JComboBox();
	private final JLabel targetLabel = new JLabel(Messages.getMessage("installer.folder"));
	private final JComboBox targetCombo = new JComboBox();
	private final JButton browseButton = new JButton(Messages.getMessage("installer.browse"));
	private final JLabel infoLabel = new JLabel(Messages.getMessage("installer.info"));
	private final JCheckBox agreeBox = new JCheckBox(Messages.getMessage("installer.agree"));
	private final JButton okButton = new JButton(Messages.getMessage("installer.ok"));

	private InstallerDialog() {
		// The false argument makes the dialog non-modal; the constructor never shows it.
		super(AppContext.getInstance(), false);
		dialog = this;
		modeCombo.addItem(Messages.getMessage("installer.standard"));
		modeCombo.addItem(Messages.getMessage("installer.custom"));
		targetCombo.setEditable(true);
		// Starts from the stored folder, or from the user's home folder when no folder is stored.
		targetCombo.addItem(Prefs.get("folder", System.getProperty("user.home")));
		JPanel fields = new JPanel(new GridLayout(0, 1, 5, 5));
		fields.add(modeCombo);
		fields.add(targetLabel);
		JPanel target = new JPanel(new BorderLayout(5, 5));
		target.add(targetCombo, BorderLayout.CENTER);
		target.add(browseButton, BorderLayout.EAST);
		fields.add(target);
		fields.add(infoLabel);
		fields.add(agreeBox);
		JPanel buttons = new JPanel();
		buttons.add(okButton);
		JPanel panel = new JPanel(new BorderLayout(10, 10));
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		panel.add(fields, BorderLayout.CENTER);
		panel.add(buttons, BorderLayout.SOUTH);
		setContentPane(panel);
		modeCombo.addActionListener(new ComboSelectionListener2());
		browseButton.addActionListener(this);
		okButton.addActionListener(this);
		modeCombo.setSelectedIndex(0);
	}

	/**
	 * Synchronized so that concurrent first calls build only one dialog; later calls return the
	 * same instance.
	 */
	public static synchronized InstallerDialog getDialog() {
		if (dialog == null) {
			new InstallerDialog();
		}
		return dialog;
	}

	public void actionPerformed(ActionEvent event) {
		if (event.getSource() == browseButton) {
			JFileChooser chooser = new JFileChooser(String.valueOf(targetCombo.getSelectedItem()));
			chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
				File folder = chooser.getSelectedFile();
				// Only folders can be picked, and each approval adds another entry even if that
				// folder is already listed.
				targetCombo.addItem(folder.getPath());
				targetCombo.setSelectedItem(folder.getPath());
			}
		} else if (event.getSource() == okButton) {
			// The folder is stored even when the box is unticked; agreed records the box's state
			// as true or false.
			Prefs.put("folder", String.valueOf(targetCombo.getSelectedItem()));
			Prefs.put("installed", "true");
			Prefs.put("agreed", String.valueOf(agreeBox.isSelected()));
			Prefs.flush();
			dispose();
		}
	}

	/**
	 * An icon for a row of a table of rules: a check mark for an accepted
	 * rule with a length, else a warning.
	 */
	static Icon lookupIcon(String accepted, String length) {
		// Both conditions must hold: ("true", "12") gives the information icon, while ("true",
		// "0") or ("false", "12") gives the warning.
		boolean ok = Boolean.parseBoolean(accepted) && NumberParser2.parseInt(length) > 0;
		return UIManager.getIcon(ok ? "OptionPane.informationIcon" : "OptionPane.warningIcon");
	}

	/** Opaque state flags: 0 on the normal path. */
	static int getState() {
		return state;
	}

	static void setState(int value) {
		state = value;
	}

	static int computeStateCode() {
		return 0;
	}

	/**
	 * These accessors all go through getDialog, so calling one creates the dialog if none exists
	 * yet.
	 */
	static JComboBox getTargetCombo() {
		return getDialog().targetCombo;
	}

	static JLabel getTargetLabel() {
		return getDialog().targetLabel;
	}

	static JLabel getInfoLabel() {
		return getDialog().infoLabel;
	}

	static JCheckBox getAgreeBox() {
		return getDialog().agreeBox;
	}

	static JButton getBrowseButton() {
		return getDialog().browseButton;
	}
}
