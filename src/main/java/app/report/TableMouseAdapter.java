package app.report;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Opens the popup menu of a results table on the row under the mouse.
 */
class TableMouseAdapter extends MouseAdapter {
	final ResultTablePanel owner;

	TableMouseAdapter(ResultTablePanel owner) {
		this.owner = owner;
	}

	@Override
	public void mousePressed(MouseEvent event) {
		showMenu(event);
	}

	@Override
	public void mouseReleased(MouseEvent event) {
		showMenu(event);
	}

	private void showMenu(MouseEvent event) {
		if (!event.isPopupTrigger()) {
			return;
		}
		if (!owner.getTable().isRowSelected(owner.getTable().rowAtPoint(event.getPoint()))) {
			owner.selectRowAt(event);
		}
		owner.showCellMenu(event);
	}
}
