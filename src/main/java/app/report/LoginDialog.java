/*
 * A modal dialog that takes a user name and password and checks them with Launcher.matchesStored.
 * The OK button and Enter in the password field are both wired to ToggleListener2, and Cancel to
 * ResetListener. A match disposes the dialog, while a failed check leaves it open for another try.
 */
package app.report;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Asks for the user's name and password and checks them against the stored
 * credential; <code>confirmed</code> tells whether they matched.
 */
public class LoginDialog extends JDialog {
	boolean confirmed;
	private final JTextField userField = new JTextField(16);
	private final JPasswordField passwordField = new JPasswordField(16);

	public LoginDialog(Frame owner) {
		// The true flag makes the dialog modal, so showing it blocks the caller until dispose
		// runs.
		super(owner, Messages.getMessage("login.title"), true);
		JPanel fields = new JPanel(new GridLayout(2, 2, 5, 5));
		fields.add(new JLabel(Messages.getMessage("login.user")));
		fields.add(userField);
		fields.add(new JLabel(Messages.getMessage("login.password")));
		fields.add(passwordField);
		JButton loginButton = new JButton(Messages.getMessage("login.ok"));
		JButton cancelButton = new JButton(Messages.getMessage("login.cancel"));
		loginButton.addActionListener(new ToggleListener2(this));
		// Pressing Enter in the password field fires the same kind of listener as the OK button.
		passwordField.addActionListener(new ToggleListener2(this));
		cancelButton.addActionListener(new ResetListener(this));
		JPanel buttons = new JPanel();
		buttons.add(loginButton);
		buttons.add(cancelButton);
		JPanel panel = new JPanel(new BorderLayout(10, 10));
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		panel.add(fields, BorderLayout.CENTER);
		panel.add(buttons, BorderLayout.SOUTH);
		setContentPane(panel);
		// Packing first gives the dialog its final size, so it is centred correctly over the
		// owner.
		pack();
		setLocationRelativeTo(owner);
	}

	/**
	 * Checks the entered name and password; a match closes the dialog.
	 */
	boolean attemptLogin() {
		// On a mismatch this returns false without disposing, so the entered values stay in the
		// fields.
		boolean matched = Launcher.matchesStored(userField.getText(), new String(passwordField.getPassword()));
		if (matched) {
			dispose();
		}
		return matched;
	}

	void cancel() {
		dispose();
	}
}
