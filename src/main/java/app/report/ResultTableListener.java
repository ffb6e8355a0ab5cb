/*
 * A mouse listener that, on a double click, finds the clicked row's account and the table's period
 * and opens a breakdown window for them.
 */
package app.report;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Opens the breakdown window of the account double-clicked in the results table.
 */
class ResultTableListener extends MouseAdapter {
	final AppContext owner;

	ResultTableListener(AppContext owner) {
		this.owner = owner;
	}

	public void mouseClicked(MouseEvent event) {
		// Single, triple and later clicks all return here; only a click count of exactly two goes
		// on.
		if (event.getClickCount() != 2) {
			return;
		}
		int row = owner.getTable().rowAtPoint(event.getPoint());
		Session2 session = owner.getColumns().getSessionAt(row, 0);
		DateRange2 range = owner.getColumns().getPeriod();
		// If either the account or the period is missing, nothing opens.
		if (session != null && range != null) {
			new ReportDialog(owner, AliasIndex.getInstance(), session, range, false);
		}
	}
}
