package app.report;

import javax.swing.BoxLayout;
import javax.swing.JDialog;

/**
 * A dialog of the main window, which keeps that window as its owner. Its
 * parts are laid out from top to bottom in the order they are added.
 */
public class BaseDialog extends JDialog {

	protected AppContext owner;

	public BaseDialog(AppContext owner, boolean modal) {
		super(owner, modal);
		this.owner = owner;
		getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
	}
}
