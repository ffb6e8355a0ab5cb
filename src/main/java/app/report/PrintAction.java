package app.report;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Writes a results table to a page and opens it for printing.
 */
class PrintAction extends AbstractAction {
	final ResultTablePanel owner;

	PrintAction(ResultTablePanel owner, String name) {
		super(name);
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.applyQuery();
	}
}
