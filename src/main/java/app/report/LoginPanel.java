/*
 * Builds the options tab for a protecting password and keeps that password in Prefs. The
 * constructor lays out two check boxes and two password fields, wires their item listeners, then
 * loads the stored password. The update methods open or mask the fields from the check boxes'
 * state, and canClose stores the password only when both entries agree.
 */
package app.report;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;

/**
 * The login tab of the options: the password that must be typed before a
 * stored account password is shown, entered twice.
 */
public class LoginPanel extends BasePanel {

	private JCheckBox passwordBox;
	private JCheckBox showBox;
	private JPasswordField passwordField;
	private JPasswordField confirmField;

	public LoginPanel() {
		// onClose creates the components and onOpen fills them, so this order matters: onOpen
		// reads fields that stay null until onClose has run.
		onClose();
		onOpen();
	}

	@Override
	public void onClose() {
		setTitle("options.login");
		setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(5, 5, 5, 5);
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 2;
		passwordBox = new JCheckBox(Messages.getMessage("options.login.protect"));
		add(passwordBox, gbc);
		gbc.gridy++;
		gbc.gridwidth = 1;
		add(new JLabel(Messages.getMessage("options.login.password")), gbc);
		gbc.gridx = 1;
		passwordField = new JPasswordField(15);
		add(passwordField, gbc);
		gbc.gridx = 0;
		gbc.gridy++;
		add(new JLabel(Messages.getMessage("options.login.confirm")), gbc);
		gbc.gridx = 1;
		confirmField = new JPasswordField(15);
		add(confirmField, gbc);
		gbc.gridx = 0;
		gbc.gridy++;
		gbc.gridwidth = 2;
		showBox = new JCheckBox(Messages.getMessage("options.login.show"));
		add(showBox, gbc);

		passwordBox.addItemListener(new UpdateFieldsListener(this));
		passwordBox.addItemListener(new UpdateButtonsListener(this));
		showBox.addItemListener(new UpdateOptionsListener(this));
	}

	@Override
	public void onOpen() {
		String password = Prefs.getAdminPassword();
		// An empty stored password leaves protection unchecked; any other turns it on and puts the
		// password in both fields.
		passwordBox.setSelected(password.length() > 0);
		passwordField.setText(password);
		confirmField.setText(password);
		updateFields();
		updateButtons();
		updateOptions();
	}

	/** The password fields are open while a password is asked for. */
	void updateFields() {
		passwordField.setEnabled(passwordBox.isSelected());
		confirmField.setEnabled(passwordBox.isSelected());
	}

	/** Showing the typed password is offered while a password is asked for. */
	void updateButtons() {
		showBox.setEnabled(passwordBox.isSelected());
	}

	/** The fields show the typed characters or hide them. */
	void updateOptions() {
		// Echo char 0 makes the fields show what is typed; otherwise each character is masked as
		// an asterisk.
		char echo = showBox.isSelected() ? 0 : '*';
		passwordField.setEchoChar(echo);
		confirmField.setEchoChar(echo);
	}

	@Override
	public void execute() {
		// Only the two check boxes re-read their texts from Messages; the field labels keep
		// theirs.
		passwordBox.setText(Messages.getMessage("options.login.protect"));
		showBox.setText(Messages.getMessage("options.login.show"));
	}

	@Override
	public boolean canClose() {
		super.canClose();
		// Both entries are trimmed before comparing, so " abc" and "abc " match and "abc" is
		// stored; with protection unchecked the stored password becomes empty.
		String password = String.valueOf(passwordField.getPassword()).trim();
		if (!passwordBox.isSelected()) {
			password = "";
		} else if (!password.equals(String.valueOf(confirmField.getPassword()).trim())) {
			JOptionPane.showMessageDialog(this, Messages.getMessage("options.login.mismatch"),
					Messages.getMessage("options.login"), JOptionPane.ERROR_MESSAGE);
			return false;
		}
		Prefs.setAdminPassword(password);
		return true;
	}
}
