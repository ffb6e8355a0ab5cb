package app.report;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The ExitAction class closes the form.
 * 
 */
class ExitAction extends AbstractAction {

	/** The owning window. */
	final TabbedSettingsDialog owner;
	
	/**
	 * Create action object.
	 *
	 * @param dlg the window for this panel that displays options.
	 * @param s the label.
	 */
	ExitAction(TabbedSettingsDialog dlg, String s) {
		super(s);
		owner = dlg;
	}
	
	/**
	 * Close the form.
	 *
	 * @param e the event.
	 */
	public void actionPerformed(ActionEvent e) {
		owner.dispose();
	}
}
