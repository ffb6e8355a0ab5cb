package app.report;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;

/**
 * Enter in the code field of DigitCodeDialog hands the typed code to the dialog.
 */
class DigitCodeKeyListener extends KeyAdapter {

	final DigitCodeDialog dialog;
	final CaptchaHost host;
	final JTextField field;

	DigitCodeKeyListener(DigitCodeDialog dialog, CaptchaHost host, JTextField field) {
		this.dialog = dialog;
		this.host = host;
		this.field = field;
	}

	@Override
	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			dialog.setAnswer(field.getText());
		}
	}
}
