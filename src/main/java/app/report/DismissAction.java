package app.report;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The DismissAction class defines an action for closing the window.
 * 
 */
class DismissAction extends AbstractAction {
	
	/** The owning window for the input panel. */
	final ConfirmDialog owner;
	
	/**
	 * Constructor to create DismissAction object.
	 *
	 * @param cd the owning dialog box.
	 * @param s the label.
	 */
	DismissAction(ConfirmDialog cd, String s) {
		super(s);
		owner = cd;
	}
	
	/**
	 * Closes the window.
	 *
	 * @param e the event.
	 */
	public void actionPerformed(ActionEvent e) {
		owner.dispose();
	}
}
