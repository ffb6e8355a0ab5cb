/*
 * Builds a server on/off combo and five text fields, fills them from Prefs and enables them, with
 * the save button, only while the combo is off its first item. The constructor runs onClose, which
 * lays out the rows, loads them through onOpen and then calls refresh; static accessors hand the
 * private fields to other classes of the package.
 */
package app.report;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * The server settings: whether the reports go to a server and the server,
 * folder and log-in they go to; the save button stores them after asking.
 */
public class ServerSettingsPanel extends BasePanel {

	private JComboBox modeCombo;
	private JTextField primaryField;
	private JTextField serverField;
	private JTextField pathField;
	private JTextField userField;
	private JPasswordField passwordField;
	private JButton saveButton;

	public ServerSettingsPanel(AppContext context) {
		super(context);
		onClose();
	}

	@Override
	public void onClose() {
		// gbc.gridy starts at GridBagConstraints.RELATIVE (-1), so the first addRow increment puts
		// the mode row at row 0 and the six rows take rows 0 to 5.
		setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(5, 5, 5, 5);
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;

		modeCombo = new JComboBox(new String[] { Messages.getMessage("options.server.off"),
				Messages.getMessage("options.server.on") });
		modeCombo.addItemListener(new ComboSelectionListener(this));
		modeCombo.addItemListener(new ComboChangeListener(this));
		addRow(gbc, "options.server.mode", modeCombo);
		primaryField = new JTextField(20);
		addRow(gbc, "options.server.name", primaryField);
		serverField = new JTextField(20);
		addRow(gbc, "options.server.server", serverField);
		pathField = new JTextField(20);
		addRow(gbc, "options.server.path", pathField);
		userField = new JTextField(20);
		addRow(gbc, "options.server.user", userField);
		passwordField = new JPasswordField(20);
		addRow(gbc, "options.server.password", passwordField);

		saveButton = new JButton(Messages.getMessage("options.server.save"));
		saveButton.addActionListener(new SaveSettingsListener(this));
		// The save button goes in the field column on row 6, below the password row.
		gbc.gridx = 1;
		gbc.gridy++;
		add(saveButton, gbc);
		onOpen();
		// refresh touches all six components, so it runs only after each exists; a new combo
		// selects index 0, so the form starts disabled.
		refresh(this);
	}

	@Override
	public void onOpen() {
		// Each field shows its stored preference, or empty text when none is stored.
		primaryField.setText(Prefs.get(Config3.NAME, ""));
		serverField.setText(Prefs.get(Config3.SERVER, ""));
		pathField.setText(Prefs.get(Config3.PATH, ""));
		userField.setText(Prefs.get(Config3.USER, ""));
		passwordField.setText(Prefs.get(Config3.PASSWORD, ""));
	}

	/**
	 * Puts a localized label in column 0 and the field in column 1 of the next row, advancing the
	 * shared gbc.gridy.
	 */
	private void addRow(GridBagConstraints gbc, String label, java.awt.Component field) {
		gbc.gridx = 0;
		gbc.gridy++;
		add(new JLabel(Messages.getMessage(label)), gbc);
		gbc.gridx = 1;
		add(field, gbc);
	}

	/**
	 * Opens the server fields while the reports go to a server.
	 */
	static void refresh(ServerSettingsPanel panel) {
		// Index 0 is the "off" entry; any other index turns every server field and the save button
		// on.
		boolean on = panel.modeCombo.getSelectedIndex() != 0;
		panel.primaryField.setEnabled(on);
		panel.serverField.setEnabled(on);
		panel.pathField.setEnabled(on);
		panel.userField.setEnabled(on);
		panel.passwordField.setEnabled(on);
		panel.saveButton.setEnabled(on);
	}

	static JTextField primaryField(ServerSettingsPanel panel) {
		return panel.primaryField;
	}

	static JTextField userField(ServerSettingsPanel panel) {
		return panel.userField;
	}

	static JTextField pathField(ServerSettingsPanel panel) {
		return panel.pathField;
	}

	static JTextField serverField(ServerSettingsPanel panel) {
		return panel.serverField;
	}

	static JPasswordField passwordField(ServerSettingsPanel panel) {
		return panel.passwordField;
	}
}
