package app.report;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The CancelAction class closes the options window.
 *
 */
class CancelAction extends AbstractAction {

	/** The owning window. */
	final OptionsDialog owner;
	
	/**
	 * Create action object.
	 *
	 * @param dialog the window that displays options.
	 * @param s the label.
	 */
	CancelAction(OptionsDialog dialog, String s) {
		super(s);
		owner = dialog;
	}
	
	/**
	 * Close the window. 
	 *
	 * @param e the event.
	 */
	public void actionPerformed(ActionEvent e) {
		owner.dispose();
	}
}
