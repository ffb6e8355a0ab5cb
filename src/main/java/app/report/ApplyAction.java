package app.report;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The ApplyAction class defines an action for implementing the
 * settings in the panel.
 * 
 */
class ApplyAction extends AbstractAction {
	
	/** The owning window for the input panel. */
	final ConfirmDialog owner;
	
	/**
	 * Constructor to create ApplyAction object.
	 *
	 * @param cd the owning dialog box.
	 * @param s the label.
	 */
	ApplyAction(ConfirmDialog cd, String s) {
		super(s);
		owner = cd;
	}
	
	/**
	 * Applies the dialog's content and closes the dialog.
	 *
	 * @param e the event.
	 */
	public void actionPerformed(ActionEvent e) {
		CalendarRule[] f = TabbedSettingsDialog.getResources();
		if (f != null) {
			if (!ConfirmDialog.canClose(owner)) {
				return;
			}
			Actions.perform(owner.getContent());
		}
		owner.dispose();
	}
}
