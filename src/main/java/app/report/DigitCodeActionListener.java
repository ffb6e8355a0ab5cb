package app.report;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

/**
 * The button of DigitCodeDialog: hands the typed code to the dialog.
 */
class DigitCodeActionListener implements ActionListener {

	final DigitCodeDialog dialog;
	final CaptchaHost host;
	final JTextField field;

	DigitCodeActionListener(DigitCodeDialog dialog, CaptchaHost host, JTextField field) {
		this.dialog = dialog;
		this.host = host;
		this.field = field;
	}

	public void actionPerformed(ActionEvent e) {
		dialog.setAnswer(field.getText());
	}
}
