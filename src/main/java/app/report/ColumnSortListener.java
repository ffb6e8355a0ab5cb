package app.report;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ColumnSortListener extends MouseAdapter {
	final ResultTablePanel panel;

	ColumnSortListener(final ResultTablePanel panel) {
		this.panel = panel;
	}

	@Override
	public void mouseClicked(final MouseEvent event) {
		final CalendarRule[] records = AppContext.getRules();
		int column = event.getButton();

		if (records != null) {
			if (column != 1) {
				panel.showHeaderMenu(event);
				return;
			}
			column = ResultTablePanel.tableOf(panel).convertColumnIndexToModel(ResultTablePanel.tableOf(panel).columnAtPoint(event.getPoint()));
		}
		ResultTablePanel.modelOf(panel).sortColumn(column, ResultTablePanel.persistOf(panel));
		ResultTablePanel.modelOf(panel).fireTableDataChanged();
		if (records != null)
			return;
		panel.showHeaderMenu(event);
	}
}
