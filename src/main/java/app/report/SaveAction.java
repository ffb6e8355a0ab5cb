package app.report;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The SaveAction class passes the proxy fields of the proxy dialog on.
 * 
 */
class SaveAction extends AbstractAction {
	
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
	SaveAction(ProxyDialog dialog) {
		super();
		owner = dialog;
	}
	
	/**
	 * Passes the trimmed proxy and port fields on.
	 *
	 * @param e the event.
	 */
	public void actionPerformed(ActionEvent e) {
		ProxyDialog.startAuthentication(owner, 
				ProxyDialog.getProxyField(owner).getText().trim(), 
				ProxyDialog.getProxyPortField(owner).getText().trim(), label);
	}
}
