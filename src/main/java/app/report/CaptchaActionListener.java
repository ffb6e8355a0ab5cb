package app.report;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

/**
 * The button of CaptchaDialog2: hands the typed code to the dialog.
 */
class CaptchaActionListener implements ActionListener {

	final CaptchaDialog2 dialog;
	final CaptchaHost host;
	final JTextField field;

	CaptchaActionListener(CaptchaDialog2 dialog, CaptchaHost host, JTextField field) {
		this.dialog = dialog;
		this.host = host;
		this.field = field;
	}

	public void actionPerformed(ActionEvent e) {
		dialog.setAnswer(field.getText());
	}
}
