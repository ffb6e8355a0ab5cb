/*
 * Switches masking on a LoginPanel2's password and confirm fields, then updates its toggle button.
 * With resources, both fields show text when verifyPassword passes and are masked otherwise;
 * without resources, only the confirm field is masked.
 */
package app.report;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

class PasswordVisibilityAction implements ActionListener {
	final LoginPanel2 owner;
	
	PasswordVisibilityAction(LoginPanel2 aThis) {
		this.owner = aThis;
	}
	
	public void actionPerformed(ActionEvent e) {
		CalendarRule[] resources = TabbedSettingsDialog.getResources();

	    if (resources != null) {
	      if (owner.verifyPassword()) {
	        // An echo char of '\000' makes a JPasswordField show plain text and makes
	        // echoCharIsSet false.
	        LoginPanel2.getPasswordField(owner).setEchoChar('\000');
	        LoginPanel2.getConfirmField(owner).setEchoChar('\000');
	      } else {
	        LoginPanel2.getPasswordField(owner).setEchoChar('*');
	        LoginPanel2.getConfirmField(owner).setEchoChar('*');
	      }
	    } else {
	      LoginPanel2.getConfirmField(owner).setEchoChar('*');
	    }
	    JButton toggleBut = LoginPanel2.getToggleButton(owner);
	    // The button stays enabled only while the password field is masked; with resources it also
	    // needs fewer than two failed attempts.
	    boolean masked = LoginPanel2.getPasswordField(owner).echoCharIsSet();

	    if (resources != null)
	      toggleBut.setEnabled(masked && (LoginPanel2.getFailedAttempts(owner) < 2));
	    else
	      toggleBut.setEnabled(masked);
	}
}
