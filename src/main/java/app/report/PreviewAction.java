package app.report;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Marks the periods of the selected rows of a results table.
 */
class PreviewAction extends AbstractAction {
	final ResultTablePanel owner;

	PreviewAction(ResultTablePanel owner, String name) {
		super(name);
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.updateSelection(true);
	}
}
