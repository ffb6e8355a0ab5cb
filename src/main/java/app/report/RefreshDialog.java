package app.report;

import java.awt.Frame;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Asks for the code a web sign-in gives: shows the address to open in the
 * browser and a field to paste the code into.
 */
public class RefreshDialog {

	private final Frame owner;
	private final String url;
	private final String title;
	private final JTextField codeField = new JTextField(30);

	public RefreshDialog(AppContext context, String url, Frame owner, String title) {
		this.owner = owner;
		this.url = url;
		this.title = title;
	}

	/**
	 * Shows the dialog (it blocks until it is closed) and returns the field
	 * holding the pasted code.
	 */
	public JTextField showDialog() {
		JTextField urlField = new JTextField(url, 30);
		urlField.setEditable(false);
		Object[] message = new Object[] {
			Messages.getMessage("refresh.open"), urlField,
			Messages.getMessage("refresh.paste"), codeField
		};
		JOptionPane.showMessageDialog(owner, message, title, JOptionPane.PLAIN_MESSAGE);
		return codeField;
	}
}
