package app.report;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;

/**
 * Enter in the code field of CaptchaDialog2 hands the typed code to the dialog.
 */
class CaptchaKeyListener extends KeyAdapter {

	final CaptchaDialog2 dialog;
	final CaptchaHost host;
	final JTextField field;

	CaptchaKeyListener(CaptchaDialog2 dialog, CaptchaHost host, JTextField field) {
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
