package app.report;

import javax.swing.JDialog;

/**
 * A dialog of the main window, which keeps that window as its owner.
 */
public class BaseDialog extends JDialog {

	protected AppContext owner;

	public BaseDialog(AppContext owner, boolean modal) {
		super(owner, modal);
		this.owner = owner;
	}
}
