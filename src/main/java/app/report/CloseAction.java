package app.report;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The CloseAction class closes the options window once it may be closed.
 * 
 */
class CloseAction extends AbstractAction {

	/** The owning window. */
	final OptionsDialog owner;
	
	/**
	 * Create action object.
	 *
	 * @param dialog the window that displays options.
	 * @param s the label.
	 */
	CloseAction(OptionsDialog dialog, String s) {
		super(s);
		owner = dialog;
	}
	
	/**
	 * Close the window.
	 *
	 * @param e the event.
	 */
	public void actionPerformed(ActionEvent e) {
		if (BasePanel.getSharedTitle() == null) {
			if (!OptionsDialog.canClose(owner)) {
				return;
			}
		}
		owner.dispose();
	}
}
