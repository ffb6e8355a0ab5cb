package app.report;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Clears the mark of the periods of the selected rows of a results table.
 */
class ExportAction extends AbstractAction {
	final ResultTablePanel owner;

	ExportAction(ResultTablePanel owner, String name) {
		super(name);
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.updateSelection(false);
	}
}
