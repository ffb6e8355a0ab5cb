package app.report;

import java.awt.Frame;

import javax.swing.JOptionPane;

/**
 * Tells that the files a sign-in keeps its credentials in are not all in
 * their folder (it blocks until it is closed).
 */
public class CredentialsDialog {

	public CredentialsDialog(AppContext context, Frame owner) {
		JOptionPane.showMessageDialog(owner, Messages.getMessage("credentials.missing"),
				Messages.getMessage("credentials.title"), JOptionPane.WARNING_MESSAGE);
	}
}
