package app.report;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Puts the rows of a results table on the clipboard.
 */
class CopyAction extends AbstractAction {
	final ResultTablePanel owner;

	CopyAction(ResultTablePanel owner, String name) {
		super(name);
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.resetModel();
	}
}
