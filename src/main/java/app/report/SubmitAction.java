package app.report;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The SubmitAction class passes the server fields of the proxy dialog
 * on for authentication.
 * 
 */
class SubmitAction extends AbstractAction {
	
	/** The owning window. */
	final ProxyDialog owner;
	
	/** The extra argument passed with the fields. */
	private static final String label;
	
	/**
	 * Class initializer.
	 */
	static {
		label = "".intern();
	}
	
	/**
	 * Create action object.
	 *
	 * @param dialog the panel for managing proxy parameters.
	 */
	SubmitAction(ProxyDialog dialog) {
		super();
		owner = dialog;
	}
	
	/**
	 * Passes the trimmed server and port fields on.
	 *
	 * @param e the event.
	 */
	public void actionPerformed(ActionEvent e) {
		ProxyDialog.startAuthentication(owner, 
				ProxyDialog.getServerField(owner).getText().trim(), 
				ProxyDialog.getServerPortField(owner).getText().trim(), label);
	}
}
